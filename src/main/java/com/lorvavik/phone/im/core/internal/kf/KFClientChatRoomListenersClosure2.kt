/*
 * Returns a new empty mutable list of chat room listeners on each call.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.ChatRoom

internal object KFClientChatRoomListenersClosure2 : () -> MutableList<ChatRoom.Listener> {
    override fun invoke(): MutableList<ChatRoom.Listener> = mutableListOf()
}
