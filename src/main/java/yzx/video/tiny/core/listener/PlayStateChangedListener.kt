package yzx.video.tiny.core.listener

interface PlayStateChangedListener{
    fun onChanged(state: PlayState)
}
