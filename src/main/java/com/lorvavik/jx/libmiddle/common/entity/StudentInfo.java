/*
 * Serializable bean of four int codes that can be turned into a fastjson JSONObject.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

@Keep
public class StudentInfo implements Serializable {


    /**
     * sex : 1
     * system : 3
     * stage : 1
     * grade : 11
     */

    public int sex;
    public int system;
    public int stage;
    public int grade;

    public StudentInfo(int sex, int system, int stage, int grade) {
        this.sex = sex;
        this.system = system;
        this.stage = stage;
        this.grade = grade;
    }

    public StudentInfo() {
    }

    /**
     * fastjson maps each public field to a key of the same name, e.g.
     * {"grade":11,"sex":1,"stage":1,"system":3}; a plain bean converts to a JSONObject, so the
     * cast holds for this class.
     */
    public JSONObject toJsonObject(){
        return (JSONObject) JSON.toJSON(this);
    }

}
