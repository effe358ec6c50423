/*
 * Shows each string message this observer receives as a toast, with no filtering or formatting.
 */
package com.lorvavik.phone.common.module.account.ui

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.widgets.toast.toast

internal object CommonCancellationAccountVerifyCodeActivityInitBindClosure3 : Observer<String> {
    override fun onChanged(msg: String) {
        toast(msg)
    }
}
