/*
 * A ScrollView that forwards each vertical scroll change to the registered observers and ignores
 * duplicate registrations.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class ObservatoryScrollView : ScrollView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    interface ScrollObservatory {
        fun onScrollChanged(scrollY: Int, dy: Int)
    }

    private val scrollObservatories = mutableListOf<ScrollObservatory>()

    fun addObservatory(o: ScrollObservatory) {
        if (!scrollObservatories.contains(o)) {
            scrollObservatories.add(o)
        }
    }

    fun removeObservatory(o: ScrollObservatory) {
        scrollObservatories.remove(o)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // dy is oldt - t, so scrolling from 100 to 140 reports dy = -40; it is positive when
        // moving back toward the top.
        scrollObservatories.forEach { it.onScrollChanged(scrollY, oldt - t) }
    }
}
