/*
 * Lets a caller register a callback that cancel() runs, if one is set.
 */
package com.lorvavik.phone.common.bridge.http

class HttpCancel {

    var onCancelCalled: (() -> Unit)? = null

    fun cancel() = onCancelCalled?.invoke()

}
