// Stand-in for the JPush SDK: a custom (in-app) push message.
package cn.jpush.android.api;

public class CustomMessage {
    /** The message's extra JSON payload. */
    public String extra;
}
