// Stand-in for the UMeng share SDK: the keys of each share platform, kept for the session; no platform is reached with them.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /**
     * Keys are only written here and never read back, while UMeng's PlatformConfig keeps them for
     * its platform handlers to fetch.
     */
    private static final Map<String, String> values = new HashMap<>();

    private static synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public static void setWeixin(String appId, String appSecret) {
        put("weixin.id", appId);
        put("weixin.secret", appSecret);
    }

    public static void setWXFileProvider(String authority) {
        put("weixin.fileprovider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        put("qq.id", appId);
        put("qq.key", appKey);
    }

    public static void setQQFileProvider(String authority) {
        put("qq.fileprovider", authority);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        put("sina.key", appKey);
        put("sina.secret", appSecret);
        put("sina.redirect", redirectUrl);
    }

    public static void setSinaFileProvider(String authority) {
        put("sina.fileprovider", authority);
    }
}
