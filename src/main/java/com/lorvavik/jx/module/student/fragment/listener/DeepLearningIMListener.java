/*
 * One shared instance, made lazily, serves as the deep-learning scene's IM handler. Each non-null
 * message counts one more unread and shows the tab's red point, and an unread-count change shows
 * or hides the point by its total. Red-point changes run on mainHandler.
 */
package com.lorvavik.jx.module.student.fragment.listener;

import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar;
import com.lorvavik.jx.libmiddle.message.listener.IMTokenHandler;
import com.lorvavik.lib.im.IMUser;

import java.util.Map;

/**
 * 深度学习场景的回调：请求带上当前用户的 token，token 失效时交给 OkaySystem 的登出流程；新消息与中台的
 * 未读数变化更新"深度学习"tab 的红点。
 */
public class DeepLearningIMListener extends IMTokenHandler {

    /** 学生端"深度学习"tab */
    private static final String TAB_DEEP_LEARNING = "D";

    /**
     * Volatile, so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile DeepLearningIMListener instance;

    /** 顶部 IM 消息条是否可以显示（由当前的底部 tab 决定） */
    private volatile boolean topBottomVisible = true;

    public static DeepLearningIMListener getInstance() {
        if (instance == null) {
            synchronized (DeepLearningIMListener.class) {
                if (instance == null) {
                    instance = new DeepLearningIMListener();
                }
            }
        }
        return instance;
    }

    private DeepLearningIMListener() {
    }

    public void controlTopBottomVisibility(boolean visible) {
        topBottomVisible = visible;
    }

    @Override
    public boolean isDeepLearningTc() {
        return true;
    }

    @Override
    public boolean handleMessage(IMUser.IMMessage message) {
        if (message == null) {
            return false;
        }
        // The point is shown for every message, without looking at the totals.
        currentUnreadCount++;
        postRedPoint(true);
        return false;
    }

    @Override
    public void handleUnreadCountChange(Map<String, Integer> unreadMap) {
        int total = countUnread(unreadMap);
        // Shown when countUnread gives more than zero, hidden at zero.
        postRedPoint(total > 0);
    }

    private void postRedPoint(final boolean show) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OkayBottomBar.setRedPoint(TAB_DEEP_LEARNING, show);
            }
        });
    }
}
