/*
 * Five playback states reported to PlayStateChangedListener and matched by dispatch.
 */
package yzx.video.tiny.core.listener

enum class PlayState {
    Idle, Playing, Pause, Error, Complete;
}
