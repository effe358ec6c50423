/*
 * Maps a password-change reply whose data returns a token and an emuserpwd string.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 修改密码，联网回调有关信息的实体类
 */
@Keep
public class ModifyPwdResponse extends OkayBaseResponse {

    public DataEntity data;


    @Keep
    public static class DataEntity {
        public String token;
        public String emuserpwd;
    }
}
