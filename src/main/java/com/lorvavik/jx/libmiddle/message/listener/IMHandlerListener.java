package com.lorvavik.jx.libmiddle.message.listener;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar;
import com.lorvavik.lib.im.IMClient;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;

/**
 * 消息场景的回调：请求带上当前用户的 token，token 失效时交给 OkaySystem 的登出流程，中台的未读数变化时
 * 记下总数并点亮（熄灭）"消息"tab 的红点。
 */
public class IMHandlerListener extends IMClient.DefaultIMHandler {

    /** 学生端"消息"tab */
    private static final String TAB_MESSAGE = "ME";

    private static volatile IMHandlerListener instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> tabActivityRef;
    private volatile int currentUnreadCount;

    public static IMHandlerListener getInstance() {
        if (instance == null) {
            synchronized (IMHandlerListener.class) {
                if (instance == null) {
                    instance = new IMHandlerListener();
                }
            }
        }
        return instance;
    }

    private IMHandlerListener() {
    }

    /** 当前的主 tab 页，未读数的红点在它上面更新 */
    public void setTabActivityInstance(Activity activity) {
        tabActivityRef = activity == null ? null : new WeakReference<>(activity);
    }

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

    @Override
    public void handleUnreadCountChange(Map<String, Integer> unreadMap) {
        int total = 0;
        if (unreadMap != null) {
            for (Integer count : unreadMap.values()) {
                if (count != null && count > 0) {
                    total += count;
                }
            }
        }
        currentUnreadCount = total;
        final boolean show = total > 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = tabActivityRef == null ? null : tabActivityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    OkayBottomBar.setRedPoint(TAB_MESSAGE, show);
                }
            }
        });
    }
}
