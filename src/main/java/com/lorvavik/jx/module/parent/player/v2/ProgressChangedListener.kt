/*
 * No progress value is passed, so implementations read the position themselves.
 */
package com.lorvavik.jx.module.parent.player.v2

/**
 * 用于监听播放进度变化
 */

interface ProgressChangedListener {
    fun onProgressChanged()
}
