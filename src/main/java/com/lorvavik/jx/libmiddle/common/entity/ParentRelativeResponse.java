/*
 * Maps a parent profile reply. data gives the relative label, name, gender and head image, plus
 * stage, grade, organization and region, each as an id or code with its name. All fields are
 * strings, including the ids.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 家长信息
 */
@Keep
public class ParentRelativeResponse  extends OkayBaseResponse {

    public ParentRelativeBean data;

    @Keep
    public static class ParentRelativeBean {
        public String relative;
        public String name;
        public String stageId;
        public String stageName;
        public String gradeId;
        public String gradeName;
        public String gender;
        public String headImage;
        public String org_id;
        public String org_name;
        public String org_type;
        public String regionName;
        public String regionCode;
    }
}
