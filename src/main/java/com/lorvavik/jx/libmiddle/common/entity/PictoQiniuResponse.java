/*
 * Maps an image-upload reply whose data returns the resulting avatarurl string.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 更换头像后回调的实体类
 */
@Keep
public class PictoQiniuResponse extends OkayBaseResponse {

    public DataEntity data;

    @Keep
    public static class DataEntity {
        public String avatarurl;
    }
}
