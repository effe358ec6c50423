/*
 * Drives alerts for incoming messages: it records notification ids so they can be cancelled
 * together, reopens the app, and plays a bundled sound or a short vibration. Sound and vibration
 * each have an on/off setting stored as "0"/"1" text in a disk key-value store, where a missing
 * value or "0" reads as on. exchangeState flips one setting, and switching a setting on also plays
 * that alert once. The store is opened from the app context when the class loads, so that context
 * must exist by then.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;

import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.utils.DiskKeyValueIO;
import com.lorvavik.jx.libmiddle.activity.EmptyActivity;

import java.util.ArrayList;

public class NotificationCreateUtil {
    /**
     * The list only grows: duplicate ids are kept and clearMessageNotify cancels them without
     * removing them.
     */
    private static ArrayList<Integer> messageIdList = new ArrayList<>();

    public static void saveMessageNotifyId(int id) {
        if (messageIdList == null) {
            messageIdList = new ArrayList<>();
        }
        messageIdList.add(id);
    }

    /**
     * Walks the saved ids in order and cancels each through cancelNotifyById; an empty list does
     * nothing.
     */
    public static void clearMessageNotify() {
        if (messageIdList != null && messageIdList.size() > 0) {
            for (int i = 0; i < messageIdList.size(); i++) {
                cancelNotifyById(messageIdList.get(i));
            }
        }
    }

    public static void cancelAll() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Any exception from the notification manager is caught and dropped.
        try {
            notificationManager.cancelAll();
        } catch (Exception e) {
        }
    }

    public static void cancelNotifyById(int id) {
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager.cancel(id);
        } catch (Exception e) {
        }
    }

    private static DiskKeyValueIO valueIO = DiskKeyValueIO.Companion.get(AppContext.getContext().getFilesDir());

    public static void recallApp() {
        // With at least one activity on the app's stack, EmptyActivity is started; otherwise the
        // router path is followed. Both need FLAG_ACTIVITY_NEW_TASK because the app context, not
        // an activity, starts them.
        if (AppManager.getAppManager().getActivityStack().size() > 0) {
            Intent notificationIntent = new Intent(AppContext.getContext(), EmptyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(notificationIntent);
        } else {
            OkRouter.getInstance().build("/parent/app/startactivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(AppContext.getContext());
        }
    }

    public static void playVoice() {
        // Each call builds a new player that releases itself once the sound completes.
        final MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.release();
            }
        });
        AssetManager assetManager = AppContext.getContext().getResources().getAssets();
        try {
            // The sound is read from assets as an offset and length within the package file;
            // closing the descriptor afterwards is allowed because setDataSource no longer needs
            // it once it returns.
            AssetFileDescriptor fileDescriptor = assetManager.openFd("message.mp3");
            if (!player.isPlaying()) {
                player.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                player.prepare();
                player.start();
            }
            fileDescriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void playVirate() {
        Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 300 milliseconds.
        vibrator.vibrate(300);
    }

    private static String msgVoice = "msgvoice";
    private static String msgVirate = "virate";


    public static void updateMsgVoiceState() {
        // When the setting reads as on, "1" turns it off; otherwise "0" turns it on and
        // playMsgComingVoice then plays, since the state now reads as on.
        if (getMsgVoiceRemindState() == true) {
            valueIO.save(msgVoice, "1");
        } else if (getMsgVoiceRemindState() == false) {
            valueIO.save(msgVoice, "0");
            playMsgComingVoice();
        }
    }

    public static boolean getMsgVoiceRemindState() {
        String voiceState = valueIO.getString(msgVoice);
        // Example: no value or "0" gives true; "1" or any other text gives false.
        return TextUtils.isEmpty(voiceState) || voiceState.equals("0");
    }

    public static void updateMsgVirateState() {
        // Same toggle as the sound setting, but for vibration.
        if (getMsgVirateRemindState() == true) {
            valueIO.save(msgVirate, "1");
        } else if (getMsgVirateRemindState() == false) {
            valueIO.save(msgVirate, "0");
            playMsgComingVirate();
        }
    }

    public static boolean getMsgVirateRemindState() {
        String voiceState = valueIO.getString(msgVirate);
        return TextUtils.isEmpty(voiceState) || voiceState.equals("0");
    }


    public static void playMsgComingVoice() {
        if (getMsgVoiceRemindState()) {
            playVoice();
        }
    }

    public static void playMsgComingVirate() {
        if (getMsgVirateRemindState()) {
            playVirate();
        }
    }

    /**
     * tab 1 toggles sound, tab 2 toggles vibration, and other values do nothing; navigation is not
     * read.
     */
    public static void exchangeState(int tab, int navigation) {
        if (tab == 1) {
            updateMsgVoiceState();
        } else if (tab == 2) {
            updateMsgVirateState();
        }
    }


}
