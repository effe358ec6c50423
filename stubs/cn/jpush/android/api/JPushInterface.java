// Stand-in for the JPush SDK: the push service is never reached, so no registration id is given and no notice arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile boolean debugMode;
    private static volatile String channel;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registration would need the push server; it is not reached, so no id follows. */
    public static void init(Context context) {
    }

    public static void setChannel(Context context, String channelId) {
        channel = channelId;
    }

    /** Empty: the device never got a registration id. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** No push notice was ever shown, so there is none to clear. */
    public static void clearAllNotifications(Context context) {
    }
}
