/*
 * Response whose data object holds five string fields: school name, inviting teacher name, class
 * code, stage name and class name. @Keep stops shrinkers from removing or renaming them.
 */
package com.lorvavik.phone.parent.module.mine.data.bean;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class ClasscodeCommitResponse extends OkayBaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
        public String school_name;
        public String invite_teacher_name;
        public String class_code;
        public String stage_name;
        public String class_name;
    }
}
