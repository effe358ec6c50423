/*
 * Maps an avatar-change reply whose data carries the new avatarurl string.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 更换头像后回调的实体类
 */
@Keep
public class ModifyLogoResponse extends OkayBaseResponse {
    public DataBean data;

    @Keep
    public static class DataBean {
        public String avatarurl;
    }
}
