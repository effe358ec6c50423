package com.lorvavik.jx.libmiddle.message.listener;

import android.os.Handler;
import android.os.Looper;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.lib.im.IMClient;

import java.util.Map;
import java.util.UUID;

/**
 * 学生端 IM 场景共有的回调：请求带上当前用户的 token，token 失效时交给 OkaySystem 的登出流程，记下中台的未读总数。
 */
public abstract class IMTokenHandler extends IMClient.DefaultIMHandler {

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected volatile int currentUnreadCount;

    public int getCurrentUnreadCount() {
        return currentUnreadCount;
    }

    @Override
    public String getToken() {
        String token = OkayUser.getInstance().getToken();
        return token == null ? "" : token;
    }

    @Override
    public String getRequestId() {
        return UUID.randomUUID().toString();
    }

    @Override
    public void handleTokenInvalidate() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OkaySystem.getInstance().handleTokenInvalid();
            }
        });
    }

    /** 记下各会话未读数（正数）之和，并返回它。 */
    protected int countUnread(Map<String, Integer> unreadMap) {
        int total = 0;
        if (unreadMap != null) {
            for (Integer count : unreadMap.values()) {
                if (count != null && count > 0) {
                    total += count;
                }
            }
        }
        currentUnreadCount = total;
        return total;
    }
}
