package com.lorvavik.jx.libmiddle.message.listener;

import android.app.Activity;

import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 消息场景的回调：请求带上当前用户的 token，token 失效时交给 OkaySystem 的登出流程，中台的未读数变化时
 * 记下总数并点亮（熄灭）"消息"tab 的红点。
 */
public class IMHandlerListener extends IMTokenHandler {

    /** 学生端"消息"tab */
    private static final String TAB_MESSAGE = "ME";

    private static volatile IMHandlerListener instance;

    private WeakReference<Activity> tabActivityRef;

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

    @Override
    public void handleUnreadCountChange(Map<String, Integer> unreadMap) {
        int total = countUnread(unreadMap);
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
