/*
 * Sets the status of the given chat message to FAIL, changing that object in place.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.Message

internal object KFClientMarkFailForPendingAckChatMessageClosure : (Message.Chat) -> Unit {
    override fun invoke(chatMessage: Message.Chat) {
        chatMessage.status = Message.Chat.Status.FAIL
    }
}
