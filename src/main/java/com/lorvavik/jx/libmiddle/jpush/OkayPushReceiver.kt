/*
 * Routes JPush callbacks to the message center: custom messages and opened notifications have
 * their JSON extras parsed into MessageCenterPushBean and passed to MessageCenterNew, while
 * arriving notifications only store their id.
 */
package com.lorvavik.jx.libmiddle.jpush

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.alibaba.fastjson.JSON
import com.lorvavik.jx.libmiddle.common.utils.NotificationCreateUtil

class OkayPushReceiver : JPushMessageReceiver() {

    override fun onMessage(context: Context, msg: CustomMessage) {
        super.onMessage(context, msg)

        // Custom messages carry their payload in extra, whereas opened notifications use
        // notificationExtras below.
        val bean = JSON.parseObject(msg.extra, MessageCenterPushBean::class.java)
        MessageCenterNew.onMessageReceive(context, bean)
    }

    override fun onNotifyMessageArrived(context: Context?, msg: NotificationMessage) {
        super.onNotifyMessageArrived(context, msg)
        // Only the id is saved here; extras are parsed only on open.
        NotificationCreateUtil.saveMessageNotifyId(msg.notificationId)
    }

    override fun onNotifyMessageOpened(context: Context, msg: NotificationMessage) {
        super.onNotifyMessageOpened(context, msg)

        val bean = JSON.parseObject(msg.notificationExtras, MessageCenterPushBean::class.java)
        MessageCenterNew.onNotificationOpen(context, bean)
    }

}
