package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

@Keep
public class AccesstokenResponse {


    /**
     * access_token : ACCESS_TOKEN
     * expires_in : 7200
     * refresh_token : REFRESH_TOKEN
     * openid : OPENID
     * scope : SCOPE
     * unionid : UNIONID
     */

    public String access_token;
    /**
     * Per the sample, this is a duration in the same unit the server uses, such as 7200.
     */
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
