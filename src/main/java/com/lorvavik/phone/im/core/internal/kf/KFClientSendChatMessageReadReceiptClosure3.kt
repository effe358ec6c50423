/*
 * Failure callback for a read receipt, which logs a warning with the given message, code, room id
 * and chat message id and then returns true.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.core.internal.log.logW

internal class KFClientSendChatMessageReadReceiptClosure3(
    private val roomId: Long,
    private val chatMessage: Message.Chat
) : (String?, Int?) -> Boolean {

    override fun invoke(msg: String?, code: Int?): Boolean {
        logW(
            "上报已读失败, msg:$msg, code:$code, roomId:$roomId, id:${chatMessage.id}"
        )
        return true
    }
}
