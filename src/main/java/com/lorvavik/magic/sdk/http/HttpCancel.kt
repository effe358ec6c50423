/*
 * Cancellation handle: cancel() runs the callback currently stored in onCancelCalled, and does
 * nothing while it is null.
 */
package com.lorvavik.magic.sdk.http

class HttpCancel{
    var onCancelCalled : (()->Unit)? = null
    fun cancel() = onCancelCalled?.invoke()
}
