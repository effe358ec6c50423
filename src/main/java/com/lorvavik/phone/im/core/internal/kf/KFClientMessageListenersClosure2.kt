/*
 * Returns a new empty mutable list of message listeners on each call.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.MessageListener

internal object KFClientMessageListenersClosure2 : () -> MutableList<MessageListener> {
    override fun invoke(): MutableList<MessageListener> = mutableListOf()
}
