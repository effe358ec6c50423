/*
 * Toast contract: the plain and long variants take a Context, while the failure and network-error
 * variants take none.
 */
package com.lorvavik.phone.common.bridge

import android.content.Context

interface IToastFactory {
    fun toast(context: Context, msg: CharSequence)
    fun longToast(context: Context, msg: CharSequence)
    fun toastOnFailed(msg: CharSequence?)
    fun toastNetworkError()
}
