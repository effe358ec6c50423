/*
 * cancel runs the action stored in onCancelCalled, or does nothing if none is set.
 */
package com.lorvavik.phone.bridge.http

/**
 * 用于调用取消
 */

class HttpCancel {
    var onCancelCalled: (() -> Unit)? = null
    fun cancel() = onCancelCalled?.invoke()
}
