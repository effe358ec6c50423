/*
 * Holds a user's profile and credentials as public fields, together with a list of per-child
 * records. The channel constants give the values expected in channel, and both role and channel
 * start at "0", which equals CHANNEL_NONE. ChildInfosEntity defines equality over five identity
 * fields with a matching hash, so children compare equal regardless of token, password or school
 * fields. @Keep stops code shrinking from removing or renaming these classes and members. Only the
 * nested class implements Serializable.
 */
package com.lorvavik.jx.libmiddle.account.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 用户信息实体类
 */
@Keep
public class UserInfo {

    /**
     * uid
     */
    public String uid;
    /**
     * token
     */
    public String token;
    /**
     * 角色
     */
    public String role = "0";

    /**
     * 渠道号,非角色级别
     */
    public String channel = "0";

    //昵称
    public String nickname;
    //描述
    public String prompt;
    /**
     * 普通老人
     */
    public String normal;
    /**
     * 会员等级
     */
    public String membershiplevel;
    /**
     * ”is_perfect” 当角色为32时返回是否完善过信息, 1为否 0为是
     */
    public String isbind;
    /**
     * 需要保存用户名和gender.gender 1代表男, 0代表女
     */
    public String name;
    /**
     * Stored as a String, not a number.
     */
    public String gender;
    //头像
    public String avatarurl;
    //手机号码
    public String phone;
    /**
     * 地区编码
     */
    public String regioncode;
    /**
     * 地区名
     */
    public String areaname;
    //老人的emmadid&emmadpass
    public String emuid;
    /**
     * Stored alongside emuid as plain text fields.
     */
    public String emupwd;
    //子账号信息
    public List<ChildInfosEntity> childinfos;

    //学生邀请码判断:如果为学生添加1, 反之添加0;
    public int bindpassword;

    // 渠道类型
    public static final String CHANNEL_NONE = "0";
    /**
     * Values for the channel field. The default "0" is CHANNEL_NONE.
     */
    public static final String CHANNEL_B = "1";
    public static final String CHANNEL_C = "2";
    public static final String CHANNEL_CENTER = "3";
    public static final String CHANNEL_ORG = "4";

    //针对学生账号新增字段，判断是否为学生账号，学生账号屏蔽掉修改手机号
    public boolean isStudentAccount;

    /**
     * Serializable, unlike the outer UserInfo, so a child record can be serialized on its own.
     */
    @Keep
    public static class ChildInfosEntity implements Serializable {


        /**
         * 孩子的uid
         * 新账号体系发生变化，修改为childid
         */
        public String childid;
        /**
         * Held alongside childid, but equals and hashCode use only childid.
         */
        public String uid;
        /**
         * 孩子姓名
         */
        public String name;
        /**
         * 孩子头像
         */
        public String icon;
        /**
         * 性别
         */
        public String gender;
        /**
         * 状态
         */
        public String state;
        /**
         * Not part of equals, hashCode or toString.
         */
        public String token;
        /**
         * Left out of toString, so it is not printed in logs of this object.
         */
        public String password;

        public String phone;
        /*学校*/
        public int regionCode;//地区
        /**
         * A String, while regionCode is an int.
         */
        public String regionAllCode;//完整的地区编码
        public String areaname;

        /**
         * Values described by classTypeName and the classType codes below are not checked against
         * each other.
         */
        public String classTypeName;//小班、大班
        public int stageId;//学段
        public String stageName;//学段名称
        public int gradeId;//年级
        public String gradeName;//年级名称
        public int orgId;//机构
        /**
         * "1": 普通学校
         * "3":老龄大学
         * "5":老年大学
         */
        public int classType;

        /**
         * 该孩子是否需要绑定手机号
         */
        public String isbind;

        // 该孩子的渠道
        public String channel = "0";

        //emma 信息,老人的时候需要用
        public String emuid;
        public String emupwd;
        /**
         * 当前关系
         */
        public String relative;

        /**
         * Prints the identity and school fields but leaves out uid, token, password, phone and the
         * emma credentials.
         */
        @Override
        public String toString() {
            return "ChildInfosEntity{" +
                    "childid='" + childid + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", gender=" + gender +
                    ", state=" + state +
                    ", regionCode=" + regionCode +
                    ", regionAllCode=" + regionAllCode +
                    ", classTypeName=" + classTypeName +
                    ", stageId=" + stageId +
                    ", stageName=" + stageName +
                    ", gradeId=" + gradeId +
                    ", gradeName=" + gradeName +
                    ", orgId=" + orgId +
                    ", classType=" + classType +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires the exact same class, so a subclass instance is never equal to this one.
            if (o == null || ChildInfosEntity.class != o.getClass()) return false;

            ChildInfosEntity that = (ChildInfosEntity) o;

            // Each field is compared null-safely, so two nulls count as equal.
            if (gender != null ? !gender.equals(that.gender) : that.gender != null) return false;
            if (state != null ? !state.equals(that.state) : that.state != null) return false;
            if (childid != null ? !childid.equals(that.childid) : that.childid != null)
                return false;
            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            // Only gender, state, childid, name and icon take part. Two records that differ only
            // in token or gradeId are equal.
            return icon != null ? icon.equals(that.icon) : that.icon == null;
        }

        @Override
        public int hashCode() {
            // Uses the same five fields as equals, which keeps equal objects at equal hashes. A
            // null field contributes 0.
            int result = childid != null ? childid.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (icon != null ? icon.hashCode() : 0);
            result = 31 * result + (gender != null ? gender.hashCode() : 0);
            // Example: with all five fields null, every step gives 31 * 0 + 0, so the hash is 0.
            result = 31 * result + (state != null ? state.hashCode() : 0);
            return result;
        }
    }
}
