/*
 * Routes a playback state to its matching lambda; states with no supplied lambda run a no-op
 * default, so callers pass only the cases they need.
 */
@file:JvmName("PlayStateKt")

package yzx.video.tiny.core.listener

fun PlayState.dispatch(
        isIdle:() ->Unit ={} ,
        isPlaying:() ->Unit = {} ,
        isPause:() -> Unit = {} ,
        isError:() -> Unit = {} ,
        isComplete:() -> Unit = {} ,
) {
    when(this) {
        PlayState.Idle -> isIdle()
        PlayState.Playing -> isPlaying()
        PlayState.Pause -> isPause()
        PlayState.Error -> isError()
        PlayState.Complete -> isComplete()
    }
}
