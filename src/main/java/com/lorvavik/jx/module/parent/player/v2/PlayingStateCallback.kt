/*
 * A probe that sets the shared BooleanRef to true only in the playing state. Every other state
 * leaves the caller's initial value untouched.
 */
package com.lorvavik.jx.module.parent.player.v2

import kotlin.jvm.internal.Ref

class PlayingStateCallback(private val result: Ref.BooleanRef) : PlayStateCallback {
    override fun onReadyPlay() {
    }

    override fun onPlaying() {
        result.element = true
    }

    override fun onPause() {
    }

    override fun onComplete() {
    }

    override fun onReleased() {
    }

    override fun onIdle() {
    }

    override fun onError() {
    }

}
