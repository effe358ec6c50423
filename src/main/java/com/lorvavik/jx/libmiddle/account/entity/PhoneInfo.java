/*
 * Mutable bean with one getter and setter per value. Every field is null until its setter runs,
 * and each setter stores the given string as it is, null included.
 */
package com.lorvavik.jx.libmiddle.account.entity;

/**
 * The phone numbers and the student account last typed on the log-in screens, kept by LoginPhoneUtil.
 */
public class PhoneInfo {

    private String parentPhone;
    private String studentPhone;
    private String studentAccount;

    public String getParentPhone() {
        return parentPhone;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public void setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
    }

    public String getStudentAccount() {
        return studentAccount;
    }

    public void setStudentAccount(String studentAccount) {
        this.studentAccount = studentAccount;
    }
}
