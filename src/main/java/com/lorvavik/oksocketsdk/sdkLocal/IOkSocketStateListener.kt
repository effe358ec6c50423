/*
 * Socket connection-state callbacks; each one has an empty default body.
 */
package com.lorvavik.oksocketsdk.sdkLocal

interface IOkSocketStateListener {

    fun onReconnectFailed(count: Int) {}

    fun onConnectFailed() {}

    fun onConnected() {

    }

    fun onConnecting() {}
}
