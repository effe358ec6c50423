/*
 * Defines binding adapters: the toast attribute shows a short toast, and isVisible switches a view
 * between shown and gone.
 */
package com.lorvavik.phone.common.module.pt.binding

import android.view.View
import android.widget.Toast
import androidx.databinding.BindingAdapter

@Deprecated("不支持DataBinding，使用runtimeOnly依赖模块时，生成的类没有依赖关系，具体查看DataBinderMapperImpl.collectDependencies()")
internal object PTBinding {

    @BindingAdapter(value = ["toast"])
    @JvmStatic
    fun bindToast(view: View, text: String?) {
        // Null, empty or whitespace-only text shows no toast.
        if (text.isNullOrBlank()) return
        Toast.makeText(view.context, text, Toast.LENGTH_SHORT).show()
    }

    @BindingAdapter(value = ["isVisible"])
    @JvmStatic
    fun bindIsVisible(view: View, visible: Boolean) {
        // Hidden views use GONE, so they take no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
