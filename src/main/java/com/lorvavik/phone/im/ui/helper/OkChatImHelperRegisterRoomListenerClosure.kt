/*
 * Adapts ChatRoom events to a single callback: joining calls joinEvent with true and the room,
 * while leaving is ignored.
 */
package com.lorvavik.phone.im.ui.helper

import com.lorvavik.phone.im.core.ChatRoom

class OkChatImHelperRegisterRoomListenerClosure(val joinEvent : (Boolean, ChatRoom) -> Unit) : ChatRoom.Listener {
    /**
     * 加入会话回调
     */
    override fun onJoin(room: ChatRoom) {
        joinEvent(true, room)
    }

    /**
     * 离开会话
     */
    override fun onLeave(room: ChatRoom) {
        // do nothing
    }

}
