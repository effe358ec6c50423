/*
 * Attaches a click listener to a view, together with an interval value.
 */
package com.lorvavik.phone.bridge

import android.view.View

interface IClickHelper {
    /**
     * 设置下带频率的点击事件
     */
    fun setOnClickListener2(view: View, interval: Int, listener: (View) -> Unit)
}
