/*
 * A button with fixed styling: its text size and colour come from XML with fallbacks, it uses a
 * shared background drawable, and its height is forced to 46dp unless the layout gives an exact
 * height. All styling is applied in the single XML constructor, so the class can only be built
 * with an attribute set.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatButton
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.util.dp2px

class CommonButton: AppCompatButton {
    constructor(
        context: Context, attrs: AttributeSet
    ) : super(context, attrs) {
        val defTextColor = resources.getColor(R.color.common_text_main)

        val array = context.obtainStyledAttributes(attrs, R.styleable.CommonButton)
        // The pixel size is divided by screen density and set in DIP below, which restores the dp
        // value, for example 36px at density 2 gives 18dp; if no size is given, 18 is used.
        val textSize = array.getDimensionPixelSize(R.styleable.CommonButton_cb_textSize, -1).let {
            if (it != -1) (it / context.resources.displayMetrics.density).toInt() else 18
        }
        // -1 marks an unset colour, and the main text colour is used in that case.
        val textColor = array.getColor(R.styleable.CommonButton_cb_textColor, -1).let {
            if (it != -1) it else defTextColor
        }
        array.recycle()

        setTextColor(textColor)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())

        setBackgroundResource(R.drawable.common_button)

        // Replaces the padding of the background drawable with a minimal inset of 1px on each
        // side.
        setPadding(1,1,1,1)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasure = heightMeasureSpec

        // Fall back to a fixed 46dp height unless the height is given exactly
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasure = MeasureSpec.makeMeasureSpec(this.dp2px(46), MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, heightMeasure)
    }
}
