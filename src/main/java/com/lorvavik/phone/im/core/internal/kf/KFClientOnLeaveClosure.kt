/*
 * Runnable that calls onLeave on one chat room listener with the captured room when run.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.ChatRoom

internal class KFClientOnLeaveClosure(
    private val chatRoomListener: ChatRoom.Listener,
    private val chatRoom: ChatRoom
) : Runnable {

    override fun run() {
        chatRoomListener.onLeave(chatRoom)
    }
}
