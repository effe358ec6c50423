// Stand-in for the JPush SDK: a push notice shown in the notification bar.
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    /** The notice's extra JSON payload. */
    public String notificationExtras;
}
