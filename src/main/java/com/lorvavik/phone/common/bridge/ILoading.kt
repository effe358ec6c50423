/*
 * Loading indicator contract; show defaults to non-cancelable when called without arguments.
 */
package com.lorvavik.phone.common.bridge

interface ILoading {
    fun isShowing(): Boolean
    fun show(cancelable: Boolean = false)
    fun dismiss()
}
