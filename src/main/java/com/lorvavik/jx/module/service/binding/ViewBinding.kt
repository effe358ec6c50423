/*
 * Data binding adapters for the layout attributes toast and toastError, which turn a bound string
 * into either a short toast or a toastOnFailed call.
 */
package com.lorvavik.jx.module.service.binding

import android.view.View
import android.widget.Toast
import androidx.databinding.BindingAdapter
import com.lorvavik.jx.core.exts.toastOnFailed

object ViewBinding {

    @BindingAdapter("toast")
    @JvmStatic
    fun bindToast(view: View, text: String?) {
        // Null or blank text shows nothing.
        val value = text?.takeIf { it.isNotBlank() }
        value?.let { Toast.makeText(view.context, it, Toast.LENGTH_SHORT).show() }
    }

    /** 显示错误提示 */
    @BindingAdapter("toastError")
    @JvmStatic
    fun bindToastError(view: View, text: String?) {
        // Null text still passes this check.
        if (text != TOAST_NULL) {
            toastOnFailed(text)
        }
    }

    const val TOAST_NULL = "ViewBinding.toast.null"
}
