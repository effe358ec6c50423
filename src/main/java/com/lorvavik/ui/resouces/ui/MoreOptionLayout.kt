/*
 * A FrameLayout that inflates layout_more_option as its single child when built from XML.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.lorvavik.ui.resouces.R

class MoreOptionLayout: FrameLayout {

    private val contentView: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Passing false keeps inflate from attaching the view, so the addView below adds it
        // exactly once.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_more_option, this, false);

        addView(contentView)
    }
}
