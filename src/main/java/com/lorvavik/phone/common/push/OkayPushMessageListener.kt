/*
 * Callback contract that OkayPushManager passes JPush receiver events to; onNotifyMessageArrived
 * is the only callback whose context may be null.
 */
package com.lorvavik.phone.common.push

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage

interface OkayPushMessageListener {
    /**
     * 收到自定义消息
     */
    fun onMessage(context: Context, msg: CustomMessage)

    /**
     * 通知送达
     */
    fun onNotifyMessageArrived(context: Context?, msg: NotificationMessage)

    /**
     * 通知被用户点击打开
     */
    fun onNotifyMessageOpened(context: Context, msg: NotificationMessage)
}
