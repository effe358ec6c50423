// Stand-in for the JPush (Jiguang) core SDK: the user's consent to data collection; nothing is collected either way.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static volatile boolean auth;

    public static void setAuth(Context context, boolean granted) {
        auth = granted;
    }
}
