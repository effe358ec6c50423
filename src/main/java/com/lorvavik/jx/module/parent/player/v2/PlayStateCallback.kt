/*
 * Gives one hook per player state. Each hook is a no-op by default, so an implementation overrides
 * only the states it handles.
 */
package com.lorvavik.jx.module.parent.player.v2

interface PlayStateCallback {
    fun onIdle() {}
    fun onReadyPlay() {}
    fun onPlaying() {}
    fun onPause() {}
    fun onComplete() {}
    fun onReleased() {}
    fun onError() {}
}
