// Stand-in for the Easemob customer-service EaseUI kit: the short text of a message for a notification. The stand-in SDK knows command messages only; their action is their text.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;

public class CommonUtils {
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
