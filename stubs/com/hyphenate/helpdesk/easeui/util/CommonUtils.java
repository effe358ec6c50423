// Stand-in for the Easemob customer-service EaseUI kit: the short text of a message for a notification, and a double-click guard. The stand-in SDK knows command messages only; their action is their text.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;

public class CommonUtils {
    private static final long DOUBLE_CLICK_MS = 500;
    private static long lastClickTime;

    /** True when this click comes within DOUBLE_CLICK_MS of the last one. */
    public static synchronized boolean isFastDoubleClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        long since = now - lastClickTime;
        if (lastClickTime != 0 && since >= 0 && since < DOUBLE_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String getMessageDigest(Message message, Context context) {
        if (message == null || message.body() == null) {
            return "";
        }
        if (message.body() instanceof EMCmdMessageBody) {
            String action = ((EMCmdMessageBody) message.body()).action();
            return action != null ? action : "";
        }
        return "";
    }
}
