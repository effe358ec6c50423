package com.lorvavik.android.mediaplayer.util

import android.app.Activity
import android.os.SystemClock
import android.provider.Settings
import android.view.View

private const val CLICK_INTERVAL = 500L

/**
 * 点击监听, 距上次生效的点击不足 500ms 的点击被忽略(防止连点)
 */
fun View.setOnClickListener2(listener: View.OnClickListener) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= CLICK_INTERVAL) {
            last = now
            listener.onClick(it)
        }
    }
}

/**
 * 系统屏幕亮度(0~255); 读不到时为 null
 */
fun Activity.getScreenBrightness(): Int? {
    return try {
        Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
    } catch (e: Settings.SettingNotFoundException) {
        null
    }
}
