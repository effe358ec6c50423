/*
 * Contract for a loading indicator that can be shown, dismissed and asked whether it is visible.
 */
package com.lorvavik.magic.sdk

interface ILoading {
    fun show()
    fun dismiss()
    val isShowing: Boolean
}
