/*
 * A text button with fixed styling: each constructor sets 20dp side padding, centered text, a 70dp
 * minimum width, a background drawable and 15dp text. It also registers the view with SkinManager
 * so its text color follows the skin key read from R.string.skin_c1. onMeasure then forces the
 * height to exactly 35dp.
 */
package com.lorvavik.ui.resouces.ui.button

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.lorvavik.ui.resouces.skin.SkinManager
import com.lorvavik.ui.resouces.skin.TextColorSkinInfo
import com.lorvavik.ui.resouces.util.dp2px

class CommonButton2: SkinAbleTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val dp20 = dp2px(20)
        setPadding(dp20, 0, dp20, 0)
        setGravity(Gravity.CENTER)
        SkinManager.markTextColorView(this, TextColorSkinInfo().apply {
            pKey = resources.getString(R.string.skin_c1)
        })
        minWidth = dp2px(70)
        setBackgroundResource(R.drawable.common_bg_error_page_btn)

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

    }

    /**
     * Same setup as the attribute constructor, for creating the button in code, so a change to one
     * must be copied to the other.
     */
    constructor(context: Context): super(context){
        val dp20 = dp2px(20)
        setPadding(dp20, 0, dp20, 0)
        setGravity(Gravity.CENTER)
        SkinManager.markTextColorView(this, TextColorSkinInfo().apply {
            pKey = resources.getString(R.string.skin_c1)
        })
        minWidth = dp2px(70)
        setBackgroundResource(R.drawable.common_bg_error_page_btn)

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is discarded, so a layout_height given in XML has no effect,
        // while the width is measured normally.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(dp2px(35), MeasureSpec.EXACTLY)
        )
    }
}
