/*
 * Contract for attaching a click callback to a view with an interval value.
 */
package com.lorvavik.magic.sdk

import android.view.View

interface IClickHelper {
    fun setOnClickListener2(view: View, interval: Int, l: ((v: View) -> Unit))
}
