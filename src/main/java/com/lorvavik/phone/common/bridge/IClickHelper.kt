/*
 * Lets the host supply a click-listener setup for a view that also takes an interval.
 */
package com.lorvavik.phone.common.bridge

import android.view.View

interface IClickHelper {
    fun setOnClickListener2(view: View, interval: Int, l: ((View) -> Unit))
}
