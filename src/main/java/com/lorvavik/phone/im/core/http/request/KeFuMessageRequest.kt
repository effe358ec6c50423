/*
 * Fetches chat history over HTTP and turns each returned record into a Chat message.
 * pullMessageHistoryEx posts the paging parameters through httpDelegate, using a BridgeHttpForKeFu
 * built from the login client type. It then passes the parsed HistoryMessage to transformMessage.
 * That method maps each record's mimetype to a body and its status code to a Status, and sets the
 * direction by comparing the sender with the caller's own id.
 */
package com.lorvavik.phone.im.core.http.request

import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.httpDelegate
import com.lorvavik.phone.im.core.ChatBody
import com.lorvavik.phone.im.core.IMLoginClientType
import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.core.Message.Chat
import com.lorvavik.phone.im.core.bridge.BridgeHttpForKeFu
import com.lorvavik.phone.im.core.http.bean.HistoryMessage
import org.json.JSONObject

object KeFuMessageRequest {

    fun pullMessageHistoryEx(
        loginClientType: IMLoginClientType,
        url: String,
        self_id: Long,
        latestId: Long? = null,
        pullNum: Int = 20,
        bussinessId: String = "1",
        onSuccess: (List<Chat>) -> Unit,
        onFailed: (exceptionMsg: String?, code: Int?) -> Unit
    ) {
        // A new HttpCancel is made for each call and is not returned to the caller. The failure
        // lambda passes msg and code on to onFailed and returns true to httpDelegate.
        httpDelegate.post(
            bridgeHttpFeature = BridgeHttpForKeFu(loginClientType),
            clazz = HistoryMessage::class.java,
            url = url,
            onFillParams = {
                it.put("self_id", self_id)
                if (null != latestId) {
                    it.put("latest_id", latestId)
                }
                it.put("pull_num", pullNum)
                it.put("bussiness_id", bussinessId)
            },
            cancelHandle = HttpCancel(),
            onSuccess = { its -> onSuccess(transformMessage(self_id, its)) },
            onFailed = { msg, code ->
                onFailed(msg, code)
                true
            }
        )
    }

    /**
     * A null response, null data or null msg_record yields an empty list. Otherwise there is one
     * Chat per record, in the order the server sent them.
     */
    private fun transformMessage(selfId: Long, historyMessage: HistoryMessage?): List<Chat> {
        val result = mutableListOf<Chat>()
        historyMessage?.data?.msg_record?.forEach { msgRecordInfo ->
            val body = when (msgRecordInfo.mimetype) {
                Chat.MimeType.TEXT.symbol -> {
                    ChatBody.createText(msgRecordInfo.body)
                }
                Chat.MimeType.IMAGE.symbol -> {
                    // Image bodies are JSON strings; missing keys fall back to the
                    // optString/optInt defaults, and a body that fails to parse becomes
                    // NotSupported instead of throwing.
                    try {
                        val jb = JSONObject(msgRecordInfo.body)
                        val bodyUrl = jb.optString("url")
                        val width = jb.optInt("width")
                        val height = jb.optInt("height")
                        ChatBody.createImage(bodyUrl, width, height)
                    } catch (e: Exception) {
                        ChatBody.NotSupported(msgRecordInfo.mimetype, msgRecordInfo.body)
                    }
                }
                else -> {
                    // Any other mimetype keeps its raw type and body.
                    ChatBody.NotSupported(msgRecordInfo.mimetype, msgRecordInfo.body)
                }
            }

            // A status of 0 maps to UNREAD, 2 maps to READ, and any other value, such as 1, maps
            // to UNKNOWN.
            val status = when (msgRecordInfo.status) {
                0 -> Chat.Status.Success.UNREAD
                2 -> Chat.Status.Success.READ
                else -> Chat.Status.Success.UNKNOWN
            }

            val chatMessage = Message.createChatMessage(body) {
                id = msgRecordInfo.id
                bussiness_id = msgRecordInfo.bussiness_id
                create_time = msgRecordInfo.create_time
                sender = msgRecordInfo.sender
                receiver = msgRecordInfo.receiver
                // With selfId 7 and sender 7 the message is SEND and localSentReceiver is set to
                // 0. Any other sender gives RECEIVE, and localReceivedSender is set to 0 instead.
                if (selfId == msgRecordInfo.sender) {
                    direct = Chat.Direct.SEND
                    localSentReceiver = 0L
                } else {
                    direct = Chat.Direct.RECEIVE
                    localReceivedSender = 0L
                }

                msgtype = msgRecordInfo.msgtype
                // Inside the builder the local status val shadows the receiver's property, so this
                // is needed to assign to the property.
                this.status = status

                receiver_role = msgRecordInfo.receiver_role
                sender_role = msgRecordInfo.sender_role
            }
            result.add(chatMessage)
        }
        return result
    }
}
