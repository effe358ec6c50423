/*
 * Receives the current loading flag whenever it changes.
 */
package yzx.video.tiny.core.listener

/**
 * 加载中状态监听。
 */
fun interface LoadingStateChangedListener {
    fun onChanged(loading: Boolean)
}
