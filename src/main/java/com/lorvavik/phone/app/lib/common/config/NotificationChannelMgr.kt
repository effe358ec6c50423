/*
 * Registers the app's notification channels with the system on API 26 and later, where channels
 * exist. Right now the only channel is the message-centre one. Its id is the public constant, so
 * notification builders can reference it, and init must run before any notification is posted on
 * that channel.
 */
package com.lorvavik.phone.app.lib.common.config

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.lorvavik.phone.common.android.getApplicationGlobal

/**
 *  funs: 初始化推送渠道
 */
object NotificationChannelMgr {

    fun init() {
        // Notification channels were added in API 26 (O), so on older releases init returns
        // without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        createChannel(channelID_messageCenter, "消息中心", NotificationManager.IMPORTANCE_DEFAULT)
    }


    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(id: String, name: String, level: Int) {
        //注意修改 channelId
        val channel = NotificationChannel(id, name, level)
        val n = getApplicationGlobal().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel whose id already exists does not add a duplicate, so init can run on
        // every launch.
        n.createNotificationChannel(channel)
    }

    const val channelID_messageCenter = "messageCenter"

}
