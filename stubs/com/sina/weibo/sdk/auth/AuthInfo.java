// Stand-in for the Weibo SDK: the app's key, secret and scope for Weibo requests.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;
    private final String appSecret;
    private final String scope;

    public AuthInfo(Context context, String appKey, String appSecret, String scope) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.scope = scope;
    }
}
