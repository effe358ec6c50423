/*
 * The callback takes no argument, so implementations fetch the new state themselves.
 */
package com.lorvavik.jx.module.parent.player.v2

/**
 * 用于监听播放状态变化
 */

interface PlayStateChangedListener {
    fun onPlayStateChanged()
}
