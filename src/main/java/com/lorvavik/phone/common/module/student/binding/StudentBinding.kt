/*
 * Supplies DataBinding adapters for the "toast" and "isVisible" attributes, and the whole object
 * is marked deprecated.
 */
package com.lorvavik.phone.common.module.student.binding

import android.view.View
import android.widget.Toast
import androidx.databinding.BindingAdapter

@Suppress("UNUSED", "DEPRECATION")
@Deprecated(message = "不支持DataBinding，使用runtimeOnly依赖模块时，生成的类没有依赖关系，具体查看DataBinderMapperImpl.collectDependencies()")
object StudentBinding {

    @JvmStatic
    @BindingAdapter("toast")
    fun bindToast(view: View, text: String?) {
        // Null, empty or whitespace-only text shows nothing, so "  " is skipped.
        text?.takeIf { it.isNotBlank() }?.let {
            Toast.makeText(view.context, it, Toast.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    @BindingAdapter("isVisible")
    fun bindIsVisible(view: View, visible: Boolean) {
        // False maps to GONE rather than INVISIBLE, so the hidden view also gives up its layout
        // space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
