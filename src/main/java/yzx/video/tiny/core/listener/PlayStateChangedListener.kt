/*
 * Single-method callback, usable as a lambda, receiving the new playback state.
 */
package yzx.video.tiny.core.listener

fun interface PlayStateChangedListener{
    fun onChanged(state: PlayState)
}
