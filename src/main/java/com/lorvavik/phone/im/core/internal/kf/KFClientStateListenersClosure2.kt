/*
 * Returns a new empty mutable list of client state listeners on each call.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.Client

internal object KFClientStateListenersClosure2 : () -> MutableList<Client.StateListener> {
    override fun invoke(): MutableList<Client.StateListener> = mutableListOf()
}
