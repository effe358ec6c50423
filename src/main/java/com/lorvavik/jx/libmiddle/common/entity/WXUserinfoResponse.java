/*
 * Plain profile model with no base response class: identifiers, nickname, int sex, location
 * strings, avatar URL and an untyped privilege list.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WXUserinfoResponse {

    public String openid;
    public String nickname;
    public int sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public List<?> privilege;
    public String unionid;
}
