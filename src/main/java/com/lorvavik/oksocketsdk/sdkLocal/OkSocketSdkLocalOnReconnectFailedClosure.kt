/*
 * Sets the SDK state to RECONNECTING, then passes the failed-attempt count to each registered
 * state listener's onReconnectFailed.
 */
package com.lorvavik.oksocketsdk.sdkLocal

import com.lorvavik.oksocketsdk.OkSocketConnectState

internal class OkSocketSdkLocalOnReconnectFailedClosure(private val count: Int) : Runnable {

    override fun run() {
        OkSocketSdkLocal.mState = OkSocketConnectState.RECONNECTING
        for ((_, value) in OkSocketSdkLocal.mStateListeners) {
            value.onReconnectFailed(count)
        }
    }

}
