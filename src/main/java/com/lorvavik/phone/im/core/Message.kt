/*
 * Models instant-messaging messages as a sealed hierarchy of command messages, chat messages and
 * an unsupported-type placeholder. Chat holds server-side fields as nullable mutable properties,
 * alongside local state: delivery status, direction, unread flag, local creation time and an extra
 * JSON object. The companion factories build chats: createSendChatMessage stamps an outgoing
 * message with a random UUID send id, CREATED status, SEND direction and the current time, while
 * createChatMessage sets the body and then lets the caller fill the rest. chatRoomId can only be
 * read after the internal peer field that matches the direction has been set.
 */
package com.lorvavik.phone.im.core

import java.util.UUID
import org.json.JSONObject

sealed class Message {


    class CMD : Message() {
        var body: CMDBody? = null
            private set
    }


    class Chat(val mimetype: MimeType) : Message() {

        var id: Long? = null
        var bussiness_id: Int? = null
        var receiver: Long? = null
        var receiver_name: String? = null
        var receiver_role: String? = null
        var sender: Long? = null
        var sender_name: String? = null
        var sender_role: String? = null
        var create_time: Long? = null
        var s_send_id: String? = null
        var msgtype: String? = null

        var body: ChatBody? = null
            internal set

        var status: Status = Status.CREATED
        var direct: Direct = Direct.SEND
        var isChatUnread: Boolean = false

        internal var localReceivedSender: Long? = null
        internal var localSentReceiver: Long? = null

        /**
         * Picks the peer by direction, localSentReceiver for SEND and localReceivedSender for
         * RECEIVE, and throws IllegalStateException through error() while that field is still
         * null.
         */
        val chatRoomId: Long
            get() = when (direct) {
                Direct.SEND -> localSentReceiver ?: error("请在发送消息之后获取！")
                Direct.RECEIVE -> localReceivedSender ?: error("未知错误，请在创建接收消息时填写\"receivedSender\"！")
            }

        val extra: JSONObject?
            get() = _extra
        internal var _extra: JSONObject? = null

        val localCreateTime: Long?
            get() = _localCreateTime
        internal var _localCreateTime: Long? = null

        internal var processed: Boolean = false

        /**
         * Creates the JSON object on the first call only, so later calls mutate the same object
         * and their keys accumulate.
         */
        fun writeExtra(applyBlock: JSONObject.() -> Unit) {
            ((_extra ?: JSONObject()).apply(applyBlock)).also { _extra = it }
        }

        sealed class MimeType(val symbol: String) {
            object TEXT : MimeType("text")
            object IMAGE : MimeType("image")
            /**
             * A null symbol becomes an empty string.
             */
            class NotSupported(symbol: String?) : MimeType(symbol ?: "")
        }

        enum class Direct {
            SEND, RECEIVE
        }

        sealed class Status {

            object CREATED: Status()

            object INPROGRESS : Status()
            /**
             * Grouping the read states under Success lets callers match any successful delivery
             * with a single is Success check.
             */
            sealed class Success : Status() {
                object UNREAD : Success()
                object READ : Success()
                object UNKNOWN : Success()
            }
            object FAIL : Status()
        }

        companion object {
            const val ID_INVALID = -1
        }

    }


    object NotSupported : Message()


    companion object {


        /**
         * 用于创建待发送的消息
         */
        @JvmStatic
        fun createSendChatMessage(body: ChatBody): Chat {
            // The mime type is taken from the body, so the two always agree.
            return Chat(body.mimeType).apply {
                status = Chat.Status.CREATED
                s_send_id = UUID.randomUUID().toString()
                this.body = body
                direct = Chat.Direct.SEND
                _localCreateTime = System.currentTimeMillis()
            }
        }


        @JvmStatic
        fun createChatMessage(body: ChatBody, applyBlock: Chat.() -> Unit): Chat {
            // applyBlock runs after body is set, so it can read body, and it can override any
            // other field.
            return Chat(body.mimeType).apply {
                this.body = body
                applyBlock()
            }
        }



    }


}
