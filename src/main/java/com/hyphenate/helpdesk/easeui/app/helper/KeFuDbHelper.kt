/*
 * Looks up conversations on the chat client and relays message deletions. dispatchMessage passes
 * the id to each registered listener's deleteMessage in registration order. Registration skips any
 * listener already present by equality.
 */
package com.hyphenate.helpdesk.easeui.app.helper

import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Conversation

object KeFuDbHelper {

    private val dbListeners = arrayListOf<KeFuMsgDbListener>()

    fun getCurrentConversation(toChatUsername: String): Conversation? {
        return ChatClient.getInstance().chatManager().getConversation(toChatUsername)
    }


    fun dispatchMessage(msgId: String) {
        dbListeners.forEach {
            it.deleteMessage(msgId)
        }
    }


    fun registerKeFuMsgListener(listener: KeFuMsgDbListener) {
        if (!dbListeners.contains(listener)) {
            dbListeners.add(listener)
        }
    }

    fun unRegisterKeFuListener(listener: KeFuMsgDbListener) {
        if (dbListeners.contains(listener)) {
            dbListeners.remove(listener)
        }
    }
}
