/*
 * Copies the fields of a chat JSON object onto a Message.Chat, sets its read status and the unread
 * flag given at construction, and picks the direction by comparing the sender with selfUid.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.Message
import org.json.JSONObject

internal class KFClientCreateReceiveChatMessageClosure(
    private val message: JSONObject,
    private val isChatUnread: Boolean,
    private val selfUid: Long
) : (Message.Chat) -> Unit {

    override fun invoke(chatMessage: Message.Chat) {
        // Missing keys fall back to the org.json defaults of an empty string for text and 0 for
        // numbers.
        chatMessage.s_send_id = message.optString("s_send_id")
        chatMessage.id = message.optLong("id")
        chatMessage.bussiness_id = message.optInt("bussiness_id")
        chatMessage.create_time = message.optLong("create_time")
        chatMessage.sender = message.optLong("sender")
        chatMessage.receiver = message.optLong("receiver")
        chatMessage.receiver_role = message.optString("receiver_role")
        chatMessage.receiver_name = message.optString("receiver_name")
        chatMessage.sender_name = message.optString("sender_name")
        chatMessage.sender_role = message.optString("sender_role")
        chatMessage.msgtype = message.optString("msgtype")
        val extra = message.optString("extra")
        // An empty extra leaves _extra null, while a non-empty value that is not valid JSON makes
        // JSONObject throw.
        chatMessage._extra = if (extra.isNotEmpty()) JSONObject(extra) else null
        chatMessage.status =
            when (message.optInt("status")) {
                0 -> Message.Chat.Status.Success.UNREAD
                2 -> Message.Chat.Status.Success.READ
                else -> {
                    Message.Chat.Status.Success.UNKNOWN
                }
            }
        chatMessage.isChatUnread = isChatUnread

        // Equal ids mean this user sent the message: selfUid 7 with sender 7 gives SEND, and
        // sender 9 gives RECEIVE.
        if (selfUid != chatMessage.sender) {
            chatMessage.direct = Message.Chat.Direct.RECEIVE
            chatMessage.localReceivedSender = 0L
        } else {
            chatMessage.direct = Message.Chat.Direct.SEND
            chatMessage.localSentReceiver = 0L
        }
    }
}
