/*
 * Runnable that passes the state captured at construction to one state listener when run.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.Client

internal class KFClientNotifyStateChangedClosure(
    private val listener: Client.StateListener,
    private val state: Client.State
) : Runnable {

    override fun run() {
        listener.onStateChanged(state)
    }
}
