/*
 * Shows short or long messages, plus failure and network-error messages without a context.
 */
package com.lorvavik.phone.bridge

import android.content.Context

interface IToastFactory {
    fun toastOnFailed(msg: CharSequence?)
    fun toastNetworkError()
    fun toast(context: Context, msg: CharSequence)
    fun longToast(context: Context, msg: CharSequence)
}
