package com.lorvavik.jx.libmiddle.config

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.lorvavik.jx.core.utils.AppContext

/**
 * The jx notification channels, made at start: from Android O a notification is shown only on a channel that exists
 * (the observatory player's notification posts to "obser_notification").
 */
object NotificationChannelMgr {

    fun init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val manager = AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel("obser_notification", "音频播放", NotificationManager.IMPORTANCE_LOW))
    }
}
