/*
 * Response type whose data field carries a title, version and content string, each kept from code
 * shrinking by @Keep.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * description-服务器用户协议返回处理
 */
@Keep
public class ServerAgreeementResponse extends OkayBaseResponse {
    public DataBean data;

    @Keep
    public static class DataBean {
        public String title;
        public String version;
        public String content;
    }
}
