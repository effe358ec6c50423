/*
 * A singleton callback that takes a possibly null chat message and ignores it.
 */
package com.lorvavik.phone.im.ui.helper

import com.lorvavik.phone.im.core.Message

object OkChatImHelperInitAdapterOnCreateViewClosure1x5x1x1 : (Message.Chat?) -> Unit {
    override fun invoke(message: Message.Chat?) {
        // do nothing
    }
}
