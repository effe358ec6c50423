/*
 * Returns a new empty mutable map from string keys to chat messages on each call.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.Message

internal object KFClientProcessingChatMessagesClosure2 : () -> MutableMap<String, Message.Chat> {
    override fun invoke(): MutableMap<String, Message.Chat> = mutableMapOf()
}
