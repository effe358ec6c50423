/*
 * Plain mutable holder for one record: a user name, a path, a bucket, an int result and a long
 * time. Each field has a getter and a setter and nothing is checked, so a field stays null or zero
 * until it is set.
 */
package com.lorvavik.sdk.smartstorage.model;

/**
 * 埋点库中的一条上传记录
 */
public class EventBean {

    private String uName;
    private String path;
    private String bucket;
    private int result;
    private long time;

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
