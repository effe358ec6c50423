// Stand-in for the Easemob customer-service EaseUI kit: the message notifier. It posts an Android notification with the texts and launch intent that the app's provider gives.
package com.hyphenate.helpdesk.easeui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.Message;

public class Notifier {
    public interface NotificationInfoProvider {
        String getDisplayedText(Message message);

        String getLatestText(Message message, int fromUsersNum, int messageNum);

        String getTitle(Message message);

        int getSmallIcon(Message message);

        Intent getLaunchIntent(Message message);
    }

    private static final String CHANNEL_ID = "kefu_message";
    private static final int NOTIFY_ID = 0x0365;

    private final Context appContext;
    private NotificationInfoProvider notificationInfoProvider;

    public Notifier(Context context) {
        this.appContext = context;
    }

    public void setNotificationInfoProvider(NotificationInfoProvider provider) {
        this.notificationInfoProvider = provider;
    }

    public synchronized void onNewMsg(Message message) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        String title = null;
        String text = null;
        int smallIcon = 0;
        Intent launchIntent = null;
        if (notificationInfoProvider != null) {
            title = notificationInfoProvider.getTitle(message);
            text = notificationInfoProvider.getLatestText(message, 1, 1);
            if (text == null) {
                text = notificationInfoProvider.getDisplayedText(message);
            }
            smallIcon = notificationInfoProvider.getSmallIcon(message);
            launchIntent = notificationInfoProvider.getLaunchIntent(message);
        }
        if (title == null) {
            title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        }
        if (smallIcon == 0) {
            smallIcon = appContext.getApplicationInfo().icon != 0 ? appContext.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        }
        if (launchIntent == null) {
            launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setAutoCancel(true);
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
