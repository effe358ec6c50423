/*
 * Maps the reply to submitting a class code. data echoes the class code back with the class,
 * school and stage names and the inviting teacher's name.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class ClasscodeCommitResponse extends OkayBaseResponse {

    /**
     * data : {"class_code":"00dd523c857d455597aab767ce2cb1c1","class_name":"三班","invite_teacher_name":"","school_name":"教学无敌小学","stage_name":"小学"}
     */

    public DataBean data;

    @Keep
    public static class DataBean {
        /**
         * class_code : 00dd523c857d455597aab767ce2cb1c1
         * class_name : 三班
         * invite_teacher_name :
         * school_name : 教学无敌小学
         * stage_name : 小学
         */

        public String class_code;
        public String class_name;
        /**
         * May arrive as an empty string, as in the sample body.
         */
        public String invite_teacher_name;
        public String school_name;
        public String stage_name;
    }
}
