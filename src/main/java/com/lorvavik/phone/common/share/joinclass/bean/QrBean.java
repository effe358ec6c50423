/*
 * Plain holder for a class invitation QR code: school name, class name and url. All three start
 * null, and the setters store whatever they are given, null included, with no checks.
 */
package com.lorvavik.phone.common.share.joinclass.bean;

/**
 * 班级邀请二维码信息
 */
public class QrBean {
    private String schoolName;
    private String className;
    private String url;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
