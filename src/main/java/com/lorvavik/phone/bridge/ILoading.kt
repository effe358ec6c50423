/*
 * A loading indicator that can be shown, dismissed and queried for visibility.
 */
package com.lorvavik.phone.bridge

interface ILoading {
    fun show()
    fun dismiss()
    fun isShowing(): Boolean
}
