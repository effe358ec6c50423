/*
 * Shows short or long toasts for a context, plus context-free network-error and failure messages.
 */
package com.lorvavik.magic.sdk

import android.content.Context

interface IToastFactory {
    fun toast(context: Context, msg: CharSequence)
    fun longToast(context: Context, msg: CharSequence)
    fun toastNetworkError()
    fun toastOnFailed(msg: CharSequence?)
}
