/*
 * Receives JPush SDK callbacks and forwards each one to OkayPushManager, which calls every
 * registered listener. Each override runs the base JPushMessageReceiver handling first, then
 * forwards the same context and message unchanged.
 */
package com.lorvavik.phone.common.push

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

class OkayPushReceiver : JPushMessageReceiver() {

    /**
     * 收到自定义消息
     */
    override fun onMessage(context: Context, msg: CustomMessage) {
        super.onMessage(context, msg)
        OkayPushManager.notifyOnMessage(context, msg)
    }

    /**
     * 通知送达
     */
    override fun onNotifyMessageArrived(context: Context?, msg: NotificationMessage) {
        super.onNotifyMessageArrived(context, msg)
        // The context may be null here, which matches the nullable parameter in
        // OkayPushMessageListener.
        OkayPushManager.notifyOnNotifyMessageArrived(context, msg)
    }

    /**
     * 通知被用户点击打开
     */
    override fun onNotifyMessageOpened(context: Context, msg: NotificationMessage) {
        super.onNotifyMessageOpened(context, msg)
        OkayPushManager.notifyOnNotifyMessageOpened(context, msg)
    }

}
