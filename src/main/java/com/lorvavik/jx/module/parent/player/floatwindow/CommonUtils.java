package com.lorvavik.jx.module.parent.player.floatwindow;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorvavik.jx.module.parent.player.MusicInfo;
import com.lorvavik.jx.module.parent.player.MusicPlayer;
import com.lorvavik.jx.module.parent.player.floatwindow.listener.IhandleMusicDataListener;
import com.lorvavik.jx.module.parent.player.util.MusicPlayerUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Helpers of the floating music window and the music service: the double-tap guard, the saved
 * play queue, and which screen is in front.
 */
public class CommonUtils {

    private static final long DOUBLE_CLICK_INTERVAL_MS = 500;

    private static long lastClickTime;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True for a tap that follows the last accepted one within 500 ms; such a tap is not recorded,
     * so the window runs from the last accepted tap.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < DOUBLE_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Whether a saved play queue holds any music.
     */
    public static boolean isSaveMusicInfo(HashMap<Long, MusicInfo> infos) {
        return infos != null && !infos.isEmpty();
    }

    /**
     * Whether the task in front is this app's and its top screen is one of the named ones (simple
     * class names, as addFilterActivity lists them).
     */
    public static boolean isTargetRunningForeground(Context context, List<String> activityNames) {
        if (context == null || activityNames == null || activityNames.isEmpty()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        if (top == null || !context.getPackageName().equals(top.getPackageName())) {
            return false;
        }
        String className = top.getClassName();
        String simpleName = className.substring(className.lastIndexOf('.') + 1);
        return activityNames.contains(simpleName);
    }

    /**
     * Puts the saved play queue back into the music service, at the talk that was playing last,
     * then tells the listener on the main thread. Nothing is called when no queue was saved.
     */
    public static void handleSavedMusic(final IhandleMusicDataListener listener) {
        HashMap<Long, MusicInfo> infos = MusicPlayerUtils.getPlayinfosCachae();
        long[] list = MusicPlayerUtils.getInfosListCachae();
        if (!isSaveMusicInfo(infos) || list == null || list.length == 0) {
            return;
        }
        String talkId = MusicPlayerUtils.getalkidCachae();
        int position = 0;
        for (int i = 0; i < list.length; i++) {
            MusicInfo info = infos.get(list[i]);
            if (info != null && talkId != null && talkId.equals(info.talkId)) {
                position = i;
                break;
            }
        }
        MusicPlayer.playAll(infos, list, position, false);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.handleMusicDataOk();
                }
            });
        }
    }
}
