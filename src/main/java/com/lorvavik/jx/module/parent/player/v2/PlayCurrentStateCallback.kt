/*
 * Restarts the current item whatever the state. A paused item is replayed directly on the player
 * by its URL, while the completed, idle and error states go through AudioPlayManager.play with the
 * item id.
 */
package com.lorvavik.jx.module.parent.player.v2

class PlayCurrentStateCallback : PlayStateCallback {
    override fun onReadyPlay() {
    }

    override fun onPlaying() {
    }

    override fun onPause() {
        // currentPlayInfo, and its id below, must be non-null here, or !! throws
        // NullPointerException.
        AudioPlayManager.player.play(AudioPlayManager.currentPlayInfo!!.audioUrl)
    }

    override fun onComplete() {
        AudioPlayManager.play(AudioPlayManager.currentPlayInfo!!.id!!)
    }

    override fun onReleased() {
    }

    override fun onIdle() {
        AudioPlayManager.play(AudioPlayManager.currentPlayInfo!!.id!!)
    }

    override fun onError() {
        AudioPlayManager.play(AudioPlayManager.currentPlayInfo!!.id!!)
    }

}
