/*
 * Declares a chat room bound to one Client. Joining and leaving run asynchronously and are
 * reported to Listener callbacks on the main thread, history is paged by the id of an older
 * message, and messages and read receipts are sent through the room.
 */
package com.lorvavik.phone.im.core

import androidx.annotation.MainThread

import com.lorvavik.phone.im.core.http.RequestIMCallback

interface ChatRoom {

    /**
     * 客服聊天室id
     */
    val id: Long

    /**
     * 聊天室人员id
     */
    val uid: Long

    /**
     * 聊天室人员名称
     */
    val uname: String

    /**
     * 获取此ChatRoom持有的Client
     */
    val client: Client

    /**
     * 是否已加入该ChatRoom
     */
    val isJoined: Boolean

    /**
     * 加入ChatRoom，异步操作
     */
    fun join()

    /**
     * 离开ChatRoom，异步操作
     */
    fun leave()

    /**
     * 加载最近的聊天记录
     */
    fun loadLastMessage(callBack: RequestIMCallback<List<Message.Chat>>)

    /**
     * 加载聊天记录，此条消息之前的聊天记录
     */
    fun loadHistory(latestId: Long? = null, pullNum: Int = 20, callBack: RequestIMCallback<List<Message.Chat>>)

    /**
     * Receives join and leave results, which arrive after join() or leave() return because those
     * calls are asynchronous.
     */
    interface Listener {

        /**
         * MainThread
         */
        @MainThread
        fun onJoin(chatRoom: ChatRoom)

        /**
         * MainThread
         */
        @MainThread
        fun onLeave(chatRoom: ChatRoom)
    }

    /**
     * 添加监听
     */
    fun addListener(listener: Listener)

    /**
     * 移除监听
     */
    fun removeListener(listener: Listener)

    /**
     * 添加监听
     */
    fun addMessageListener(messageListener: MessageListener)

    /**
     * 移除监听
     */
    fun removeMessageListener(messageListener: MessageListener)

    /**
     * 发送消息
     */
    fun sendChatMessage(chatMessage: Message.Chat)

    /**
     * 发送消息已读回执
     */
    fun sendChatMessageReadReceipt(chatMessage: Message.Chat)

    companion object {
        /** 客服id */
        const val ID_KF = 0L
    }
}
