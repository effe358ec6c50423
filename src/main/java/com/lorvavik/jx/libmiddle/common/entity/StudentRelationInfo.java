/*
 * Serializable record of a linked student account, filled by one of two constructors that set
 * different field subsets, and convertible to a fastjson JSONObject.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 学生的关联账号信息
 */
@Keep
public class StudentRelationInfo implements Serializable {
    public String phone;
    public String studentid;
    public String studentpwd;
    public String token;
    public String uid;

    /**
     * Leaves token and uid null.
     */
    public StudentRelationInfo(String phone, String studentid, String studentpwd) {
        this.phone = phone;
        this.studentid = studentid;
        this.studentpwd = studentpwd;
    }

    /**
     * Leaves phone null.
     */
    public StudentRelationInfo(String studentid, String studentpwd, String token, String uid) {
        this.studentid = studentid;
        this.studentpwd = studentpwd;
        this.token = token;
        this.uid = uid;
    }

    /**
     * fastjson maps each public field to a key of the same name.
     */
    public JSONObject toJsonObject(){
        return (JSONObject) JSON.toJSON(this);
    }
}
