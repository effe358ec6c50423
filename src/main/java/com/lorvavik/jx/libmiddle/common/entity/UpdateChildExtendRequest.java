/*
 * Request body for a student's extension data; every field, including numeric-looking ones such as
 * stuSex and stuGradId, is a String and stays null until set.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

/**
 * @Description 完善学生信息扩展信息（完善扩展字段：关系、班级等）
 */
@Keep
public class UpdateChildExtendRequest {
    public String orgId;
    // 扩展字段关系，支持：爸爸、妈妈、父子、母子、其他
    public String stuRelative;
    // 学生班级类型，支持：班级教学、一对一教学
    public String stuClassType;
    // 学生年级id
    public String stuGradId;
    // 学生阶段id
    public String stuStageId;
    // 学生姓名
    public String stuName;
    // 性别 1-男 2-女
    public String stuSex;
    // 头像
    public String stuHeadImage;

    public String grade;
    public String stage;

    public String orgType;
    public String regionCode;

}
