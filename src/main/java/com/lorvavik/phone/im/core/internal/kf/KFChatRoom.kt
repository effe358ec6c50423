/*
 * Represents one customer-service chat room over a shared KFClient, using the user fields from
 * KFParamProvider. Outgoing messages and read receipts go to the client tagged with the room id,
 * while history is pulled over HTTP with the provider's client type, URL and uid. Incoming
 * messages come from a listener registered on the client at construction and are fanned out to
 * this room's message listeners. Joining and leaving only flip a local flag and notify room
 * listeners through MainExecutor.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.ChatRoom
import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.core.MessageListener
import com.lorvavik.phone.im.core.http.RequestIMCallback
import com.lorvavik.phone.im.core.http.request.KeFuMessageRequest
import com.lorvavik.phone.im.core.internal.log.logD
import com.lorvavik.phone.im.core.internal.log.logW
import com.lorvavik.phone.im.core.internal.utils.MainExecutor

internal class KFChatRoom(
    override val id: Long,
    override val client: KFClient,
    private val paramProvider: KFParamProvider
) : ChatRoom {

    private var _isJoined = false

    private val listeners: MutableList<ChatRoom.Listener> = mutableListOf()
    private val messageListeners: MutableList<MessageListener> = mutableListOf()
    override val uid: Long = paramProvider.uid
    override val uname: String = paramProvider.uname
    override val isJoined: Boolean
        get() = _isJoined

    init {
        // 将客户端收到的消息转发给本房间的消息监听者
        client.addMessageListener(object : MessageListener {
            override fun onMessage(chatMessages: List<Message.Chat>) {
                // Iterates over a copy, so a listener can add or remove listeners during dispatch
                // without a ConcurrentModificationException; every batch the client delivers is
                // forwarded, with no check against this room's id.
                messageListeners.toList().forEach { it.onMessage(chatMessages) }
            }
        })
    }


    override fun join() {
        // A repeated join only logs a warning, so onJoin listeners fire once per join.
        if (_isJoined) {
            logW("已经在房间里，无需再次加入！id：${id}")
            return
        }
        _isJoined = true
        logD("进入房间成功，id：${id}")
        onJoin()
    }

    override fun leave() {
        // There is no guard here, so leaving a room that was never joined still notifies onLeave
        // listeners.
        _isJoined = false
        logD("离开房间成功，id：${id}")
        onLeave()
    }

    override fun loadLastMessage(callBack: RequestIMCallback<List<Message.Chat>>) {
        // Reuses loadHistory without a latestId and asks for a page of one message.
        loadHistory(pullNum = 1, callBack = callBack)
    }

    override fun loadHistory(
        latestId: Long?,
        pullNum: Int,
        callBack: RequestIMCallback<List<Message.Chat>>
    ) {
        // The request reports failures as (errorMsg, errorCode), and the order is swapped below to
        // match onResultFailed(errorCode, errorMsg).
        KeFuMessageRequest.pullMessageHistoryEx(
            paramProvider.loginClientType,
            paramProvider.historyUrl,
            paramProvider.uid,
            latestId,
            pullNum,
            onSuccess = { messageList: List<Message.Chat> ->
                callBack.onResultSuccess(messageList)
            }) { errorMsg, errorCode -> callBack.onResultFailed(errorCode, errorMsg) }
    }

    override fun sendChatMessage(chatMessage: Message.Chat) {
        client.sendChatMessage(id, chatMessage)
    }

    override fun sendChatMessageReadReceipt(chatMessage: Message.Chat) {
        client.sendChatMessageReadReceipt(id, chatMessage)
    }

    override fun addListener(listener: ChatRoom.Listener) {
        // Duplicates are detected with equals, so each listener receives each event only once.
        if (listeners.contains(listener)) {
            logW("已经添加的listener：$listener")
            return
        }
        listeners.add(listener)
    }

    override fun removeListener(listener: ChatRoom.Listener) {
        listeners.remove(listener)
    }

    override fun addMessageListener(messageListener: MessageListener) {
        if (messageListeners.contains(messageListener)) {
            logW("已经添加的messageListener：$messageListener")
            return
        }
        messageListeners.add(messageListener)
    }

    override fun removeMessageListener(messageListener: MessageListener) {
        messageListeners.remove(messageListener)
    }

    private fun onJoin() {
        MainExecutor.execute {
            // Uses a snapshot copy, so a listener that removes itself inside onJoin does not
            // disturb the iteration.
            listeners.toList().forEach { it.onJoin(this) }
        }
    }

    private fun onLeave() {
        MainExecutor.execute {
            listeners.toList().forEach { it.onLeave(this) }
        }
    }
}
