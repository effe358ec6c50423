/*
 * Acts like a play/pause toggle. In the playing state it pauses. From paused, completed, idle or
 * error it plays the current item again, but only when the network is connected. The ready and
 * released states do nothing.
 */
package com.lorvavik.jx.module.parent.player.v2

class PlayControlStateCallback : PlayStateCallback {
    override fun onReadyPlay() {
    }

    override fun onPlaying() {
        AudioPlayManager.pause()
    }

    override fun onPause() {
        PlayCurrentIfConnected.checkNetworkAndPlay()
    }

    override fun onComplete() {
        PlayCurrentIfConnected.checkNetworkAndPlay()
    }

    override fun onReleased() {
    }

    override fun onIdle() {
        PlayCurrentIfConnected.checkNetworkAndPlay()
    }

    override fun onError() {
        PlayCurrentIfConnected.checkNetworkAndPlay()
    }

}
