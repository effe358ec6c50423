/*
 * Keeps one process-wide list of push listeners and passes on each event that OkayPushReceiver
 * forwards, calling listeners in the order they registered. The list is created on the first
 * registration, so events that arrive before any listener registers reach nobody.
 */
package com.lorvavik.phone.common.push

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import java.util.ArrayList

object OkayPushManager {
    private var messageListeners: ArrayList<OkayPushMessageListener>? = null

    fun registerPushMessageListener(listener: OkayPushMessageListener?) {
        // The list is created even when the listener is null, and a listener already in the list
        // is not added a second time.
        if (messageListeners == null) {
            messageListeners = arrayListOf()
        }
        if (listener != null) {
            if (!messageListeners!!.contains(listener)) {
                messageListeners!!.add(listener)
            }
        }
    }

    fun unRegisterPushMessageListener(listener: OkayPushMessageListener?) {
        if (listener != null) {
            messageListeners?.remove(listener)
        }
    }

    /**
     * Called by OkayPushReceiver after the base receiver's handling; while the list is still null
     * this does nothing.
     */
    internal fun notifyOnMessage(context: Context, msg: CustomMessage) {
        messageListeners?.forEach { it.onMessage(context, msg) }
    }

    internal fun notifyOnNotifyMessageArrived(context: Context?, msg: NotificationMessage) {
        messageListeners?.forEach { it.onNotifyMessageArrived(context, msg) }
    }

    internal fun notifyOnNotifyMessageOpened(context: Context, msg: NotificationMessage) {
        messageListeners?.forEach { it.onNotifyMessageOpened(context, msg) }
    }

    /**
     * TODO 解析收到的消息及类型
     */
    fun parsePushMessage(msg: CustomMessage) {
    }
}
