/*
 * Declares the IM connection: a client connects and disconnects asynchronously, exposes its
 * connection State and the connected user, hands out chat rooms by id, and passes state, message
 * and chat room events to registered listeners on the main thread. Chat messages and read receipts
 * go out by receiver id or room id.
 */
package com.lorvavik.phone.im.core

import androidx.annotation.MainThread

interface Client {
    /**
     * Disconnect has two cases, ordinary and token-invalid, which a when over the sealed hierarchy
     * can match separately.
     */
    sealed class State {
        object IDEA : State()
        class Connecting(val isRetry: Boolean) : State()
        object CONNECTED : State()
        object CONNECTEDFAILED : State()
        sealed class Disconnect : State() {
            object ORDINARY : Disconnect()
            object TOKENINVALID : Disconnect()
        }
    }

    /**
     * 当前已链接的uid，未链接时为null
     */
    val currentConnectUid: Long?

    /**
     * 当前已链接的uname，未链接时为null
     */
    val currentConnectUname: String?

    /**
     * 获取IM状态
     */
    val state: State

    /**
     * True only in CONNECTED; IDEA, Connecting, CONNECTEDFAILED and both Disconnect cases all
     * yield false.
     */
    val isConnected
        get() = state is State.CONNECTED

    /**
     * 获取指定聊天室
     * @param id 聊天室id
     */
    fun getChatRoom(id: Long): ChatRoom

    /**
     * 链接，异步操作
     */
    fun connect()

    /**
     * 断开链接，异步操作
     */
    fun disconnect()

    interface StateListener {

        /**
         * MainThread
         */
        @MainThread
        fun onStateChanged(state: State)
    }

    /**
     * 添加状态监听
     */
    fun addStateListener(stateListener: StateListener)

    /**
     * 移除状态监听
     */
    fun removeStateListener(stateListener: StateListener)

    /**
     * Message监听
     */
    fun addMessageListener(messageListener: MessageListener)

    /**
     * 移除消息监听
     */
    fun removeMessageListener(messageListener: MessageListener)

    /**
     * ChatRoom监听
     */
    fun addChatRoomListener(chatRoomListener: ChatRoom.Listener)

    /**
     * 移除ChatRoom监听
     */
    fun removeChatRoomListener(chatRoomListener: ChatRoom.Listener)

    /**
     * 发送消息
     */
    fun sendChatMessage(receiver: Long, chatMessage: Message.Chat)

    /**
     * 发送消息已读回执
     */
    fun sendChatMessageReadReceipt(roomId: Long, chatMessage: Message.Chat)
}
