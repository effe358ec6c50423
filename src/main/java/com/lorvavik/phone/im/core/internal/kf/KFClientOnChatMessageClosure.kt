/*
 * Runnable that hands the whole captured list of chat messages to one listener in a single
 * onMessage call when run.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.Message
import com.lorvavik.phone.im.core.MessageListener

internal class KFClientOnChatMessageClosure(
    private val messageListener: MessageListener,
    private val chatMessages: List<Message.Chat>
) : Runnable {

    override fun run() {
        messageListener.onMessage(chatMessages)
    }
}
