/*
 * Saves the user's phone info as JSON text in a disk cache named "user_phone" and reads it back,
 * keeping the last value in a public static field. Both methods open the cache lazily on first
 * use, so either may be called first.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.libmiddle.account.entity.PhoneInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.cache.ACache;

public class LoginPhoneUtil {
    public static PhoneInfo phoneInfo;
    public static ACache cache;

    public static PhoneInfo setPhoneInfo(PhoneInfo mPhoneInfo) {
        if (cache == null) {
            cache = ACache.get(LibMiddleApplicationLogic.getInstance().getApp(), "user_phone");
        }
        phoneInfo = mPhoneInfo;
        // Passing null saves and returns an empty PhoneInfo instead.
        if (phoneInfo == null) {
            phoneInfo = new PhoneInfo();
        }
        String userInfoStr = JSON.toJSONString(phoneInfo);//将对象转化为json字符串
        cache.put("user_phone_info", userInfoStr);
        return phoneInfo;
    }

    public static PhoneInfo getPhoneInfo() {
        if (cache == null) {
            cache = ACache.get(LibMiddleApplicationLogic.getInstance().getApp(), "user_phone");
        }
        String userInfoStr = cache.getAsString("user_phone_info");
        try {
            // If parsing yields null, an empty PhoneInfo is returned; if it throws, the field
            // keeps whatever it held before, possibly null.
            phoneInfo = JSON.parseObject(userInfoStr, PhoneInfo.class);
            if (phoneInfo == null) {
                phoneInfo = new PhoneInfo();
            }
        } catch (Exception e) {
        }
        return phoneInfo;
    }
}
