/*
 * A RecyclerView whose height can be capped by a maxHeight XML attribute. When the cap is
 * positive, onMeasure passes it as an AT_MOST spec in place of the parent's height spec.
 */
package com.lorvavik.phone.app.lib.common.mirror.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.phone.app.lib.common.R

class MaxHeightRecyclerView : RecyclerView {
    private var maxHegiht = 0
    private var heightSpecMeasure = 0

    /**
     * Reads no attributes, so the cap stays 0 and measuring works as in a plain RecyclerView.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttr(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initAttr(context, attrs)
    }

    @SuppressLint("Recycle")
    private fun initAttr(context: Context, attrs: AttributeSet) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
        // Wrap or match values come back negative and, like 0, leave the cap off.
        maxHegiht = array.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, 0)
        array.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (maxHegiht > 0) {
            heightSpecMeasure = MeasureSpec.makeMeasureSpec(
                maxHegiht,
                MeasureSpec.AT_MOST
            )
            // Example: with a 300 px cap and 500 px of rows, the view measures at most 300 px,
            // whatever height the parent offered.
            super.onMeasure(widthSpec, heightSpecMeasure)
        } else super.onMeasure(
            widthSpec,
            heightSpec
        )
    }
}
