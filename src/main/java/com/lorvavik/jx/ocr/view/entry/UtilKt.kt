/*
 * Extension that shows only the given child of a ViewGroup and hides every other child with GONE;
 * on null or a non-ViewGroup it does nothing.
 */
package com.lorvavik.jx.ocr.view.entry

import android.view.View
import android.view.ViewGroup

internal fun View?.visibleSingleChild(child: View?) {
    if (this is ViewGroup) {
        for (index in 0 until childCount) {
            getChildAt(index).run {
                visibility = if (getChildAt(index) === child) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }
}
