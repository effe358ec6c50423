/*
 * Small helpers: a null-tolerant toString for logs, clearing every notification the app posted,
 * and taking the text after a "--" marker.
 */
package com.lorvavik.jx.core.utils;

import android.app.NotificationManager;
import android.content.Context;

public class CommonUtil {

    public static String logString(Object object) {
        if (object == null) {
            return "null";
        }
        return object.toString();
    }



    /**
     * Needs AppContext.setContext to have run. Any exception from cancelAll is swallowed.
     */
    public static void cancelAll() {
        NotificationManager mNotificationManager = (NotificationManager) AppContext
                .getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            mNotificationManager.cancelAll();
        } catch (Exception e) {
        }
    }

    /**
     * 截取字符串，传值中带有“--”时返回“--”后面的内容
     */
    public static String splitString(String info) {
        if (info.isEmpty()) {
            return "";
        }
        String s = "";
        try {
            boolean split = info.contains("--");
            if (split) {
                // Only the part between the first and second "--" is kept, so "a--b--c" gives "b".
                // "a--" splits to one element, the index fails, and the result is empty.
                String[] split2 = info.split("--");
                s = split2[1];
            } else {
                s = info;
            }
        } catch (Exception e) {
            s = "";
        }

        return s;

    }
}
