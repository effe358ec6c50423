package com.lorvavik.jx.libmiddle.jpush

import android.content.Context
import com.lorvavik.jx.libmiddle.common.utils.NotificationCreateUtil
import com.lorvavik.jx.libmiddle.config.MessageUnreadStore
import com.lorvavik.jx.libmiddle.controller.JumpActivityController

/**
 * The message center's bell: its unread mark follows the pushed messages not read yet.
 */
object MessageCenterNew {

    /** Push types that are message-center messages (their msgType names the center's list). */
    private const val TYPE_MESSAGE_CENTER = 1000
    private const val TYPE_CLASS_APPLY = 1004

    private fun isMessageCenterType(bean: MessageCenterPushBean?): Boolean =
        bean?.type == TYPE_MESSAGE_CENTER || bean?.type == TYPE_CLASS_APPLY

    /** Brings the bell's unread count (and so the tabs' total) up to the stored unread messages. */
    fun notifyMessageCenterBellState() {
        MessageCenterCache.messageUnreadCountArchive.value = MessageUnreadStore.Notification.existUnread(null)
    }

    /** A message-center message came in: its type gets one more unread, the bell follows, the reminders play. */
    fun onMessageReceive(context: Context, bean: MessageCenterPushBean?) {
        if (!isMessageCenterType(bean)) return
        val msgType = bean?.msgType ?: return
        MessageUnreadStore.Notification.addUnread(msgType)
        notifyMessageCenterBellState()
        NotificationCreateUtil.playMsgComingVoice()
        NotificationCreateUtil.playMsgComingVirate()
    }

    /** A message-center notice was tapped: the message center opens. */
    fun onNotificationOpen(context: Context, bean: MessageCenterPushBean?) {
        if (!isMessageCenterType(bean)) return
        JumpActivityController.getInstance().gotoMessageCenter(context)
    }
}
