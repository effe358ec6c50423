/*
 * Maps a chat message to its s_send_id, which may be null.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.Message

internal object KFClientDeleteProcessingMessagesClosure2 : (Message.Chat) -> String? {

    override fun invoke(chatMessage: Message.Chat): String? = chatMessage.s_send_id
}
