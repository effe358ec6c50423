package com.lorvavik.jx.libmiddle.jpush

import com.lorvavik.jx.libmiddle.config.MessageUnreadStore

/**
 * The message center's bell: its unread mark follows the pushed messages not read yet.
 */
object MessageCenterNew {

    /** Brings the bell's unread count (and so the tabs' total) up to the stored unread messages. */
    fun notifyMessageCenterBellState() {
        MessageCenterCache.messageUnreadCountArchive.value = MessageUnreadStore.Notification.existUnread(null)
    }
}
