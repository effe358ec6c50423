/*
 * Holds a third-party account's openid, unionid, access token and avatar URL; each field starts as
 * an empty string rather than null.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

@Keep
public class ThirdUserInfo {
//    "openid":"第三方openid，微信为openid，其他类似",
//        "unionid":"微信union",
//        "access_token":"授权的access_token",
//        "iconurl":"第三方头像url"
    public String openid="";
    public String unionid="";
    public String access_token="";
    public String iconurl="";
}
