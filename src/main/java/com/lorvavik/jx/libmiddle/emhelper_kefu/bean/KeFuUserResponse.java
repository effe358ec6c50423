/*
 * Typed response extending OkayHttpBaseResponse; its public data field is a nested Data holding
 * the two strings emuid and emupwd.
 */
package com.lorvavik.jx.libmiddle.emhelper_kefu.bean;

import androidx.annotation.Keep;

import com.lorvavik.jx.lib.http.OkayHttpBaseResponse;

/**
 * @describe 获取环信客服的账号密码 返回数据
 */
@Keep
public class KeFuUserResponse extends OkayHttpBaseResponse {
    public Data data;

    @Keep
    public static class Data{
        public String emuid;
        public String emupwd;
    }
}
