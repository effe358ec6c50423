/*
 * Tests that OkSocketSdkLocal's connect with reconnection off, to a port where nothing listens,
 * reports one connect failure and ends in CONNECT_FAILED. The SDK is a singleton, so the listener
 * is removed and the socket disconnected in finally, whatever the outcome.
 */
package com.lorvavik.oksocketsdk.sdkLocal

import android.app.Application
import android.os.Looper
import com.lorvavik.oksocketsdk.OkSocketConnectState
import com.lorvavik.oksocketsdk.sdk.OkSocketSdkOption
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A connect without reconnection to a port where nothing listens ends, through the socket.io
 * client, in one connect failure told to the state listeners and the CONNECT_FAILED state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkSocketSdkLocalTest {

    @Test
    fun connectToAClosedPortWithoutReconnectionFailsTheConnect() {
        // Binding port 0 takes a free port, and closing the socket at once leaves that port with
        // nothing listening.
        val port = ServerSocket(0).use { it.localPort }
        val socket = OkSocketSdkLocal.getInstance()
        var failures = 0
        val listener = object : IOkSocketStateListener {
            override fun onConnectFailed() {
                failures++
            }
        }
        socket.setStateListener(listener)
        try {
            socket.connect("http://localhost:$port", OkSocketSdkOption.Builder().reconnect(false).build())
            // Waits at most 15 seconds for the failure.
            val end = System.currentTimeMillis() + 15000
            // Polls every 50 ms and idles the main looper between sleeps, so listener calls posted
            // there are delivered.
            while (failures == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // Exactly one failure, since reconnection is off and no retry follows.
            assertEquals(1, failures)
            assertEquals(OkSocketConnectState.CONNECT_FAILED, socket.state)
        } finally {
            socket.removeStateListener(listener)
            socket.disconnect()
        }
    }
}
