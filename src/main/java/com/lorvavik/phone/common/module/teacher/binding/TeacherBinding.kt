/*
 * Defines two binding adapters: a toast attribute that shows short toasts and an isVisible
 * attribute that sets view visibility.
 */
package com.lorvavik.phone.common.module.teacher.binding

import android.view.View
import android.widget.Toast

import androidx.databinding.BindingAdapter

import kotlin.jvm.JvmStatic

@Deprecated("不支持DataBinding，使用runtimeOnly依赖模块时，生成的类没有依赖关系，具体查看DataBinderMapperImpl.collectDependencies()")
object TeacherBinding {

    @BindingAdapter("toast")
    @JvmStatic
    fun bindToast(view: View, text: String?) {
        // Null, empty or whitespace-only text shows nothing, so " " is skipped.
        text?.takeIf { it.isNotBlank() }?.let {
            Toast.makeText(view.context, it, Toast.LENGTH_SHORT).show()
        }
    }

    @BindingAdapter("isVisible")
    @JvmStatic
    fun bindIsVisible(view: View, boolean: Boolean) {
        // False uses GONE, so the view also gives up its layout space.
        view.visibility = if (boolean) View.VISIBLE else View.GONE
    }

}
