/*
 * Static system helpers. Each asks a system service and treats a missing service or list as a
 * negative answer, except getAppProcessName, which falls back to the package name.
 */
package com.lorvavik.jx.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

/**
 * System helpers of the older screens: status-bar colour, a start that survives a missing target, process and
 * task look-ups, a short vibration.
 */
public class SystemUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        // Below Lollipop the call does nothing, since Window.setStatusBarColor exists only from
        // API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window paints the status bar colour only while it draws the system bar
            // backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /** Starts for a result; false when no app takes the intent. */
    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    public static String getAppProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Falls back to the package name, which is the main process's name, when the service or
        // the list is unavailable or our pid is not found.
        return context.getPackageName();
    }

    /** Whether a process of this name runs. */
    public static boolean isAppAlive(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // On recent Android this list holds only this app's own processes, so another app's
        // process name gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Exact match: "pkg" does not match "pkg:push".
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a task of this app has an activity on its stack. */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Counts tasks, not activities: any task still held by this app gives true, even one in
        // the background.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        return tasks != null && !tasks.isEmpty();
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // A one-shot 200 ms vibration; it needs the VIBRATE permission or the call throws
            // SecurityException.
            vibrator.vibrate(200);
        }
    }
}
