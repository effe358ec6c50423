/*
 * Callback that receives batches of chat messages and is annotated to run on the main thread.
 */
package com.lorvavik.phone.im.core

import androidx.annotation.MainThread

interface MessageListener {
    @MainThread
    fun onMessage(chatMessages: List<Message.Chat>)
}
