/*
 * A singleton Runnable that advances AudioPlayManager to the next item each time it runs.
 */
package com.lorvavik.jx.module.parent.player.v2

internal object NextPlayRunnable : Runnable {
    override fun run() {
        AudioPlayManager.playNext()
    }
}
