/*
 * Shows each string this observer receives as a toast.
 */
package com.lorvavik.phone.common.module.account.ui

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.widgets.toast.toast

internal object CommonCancellationAccountVerifyPwdActivityInitBindClosure7 : Observer<String> {

    override fun onChanged(msg: String) {
        toast(msg)
    }
}
