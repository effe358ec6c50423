/*
 * Predicate that matches a chat message only when its chatRoomId equals the id of the room given
 * at construction.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.ChatRoom
import com.lorvavik.phone.im.core.Message

internal class KFClientDeleteProcessingMessagesClosure(
    private val chatRoom: ChatRoom
) : (Message.Chat) -> Boolean {

    override fun invoke(chatMessage: Message.Chat): Boolean {
        return chatMessage.chatRoomId == chatRoom.id
    }
}
