/*
 * Bound mutable property reference to a given TextField2's layoutParamsForRightView: get reads the
 * field from the receiver, and set casts the value to ViewGroup.LayoutParams before storing it.
 */
package com.lorvavik.phone.common.widgets.textfield

import android.view.ViewGroup

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class TextField2ShowRightViewClosure(field: TextField2): MutablePropertyReference0Impl(field,TextField2::class.java, "layoutParamsForRightView",
"getLayoutParamsForRightView()Landroid/view/ViewGroup\$LayoutParams;",0) {
  override fun get(): Any? {
    return (receiver as TextField2).layoutParamsForRightView
  }

  override fun set(value: Any?) {
    (receiver as TextField2).layoutParamsForRightView = value as ViewGroup.LayoutParams
  }
}
