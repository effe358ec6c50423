/*
 * A text view that marks both its background and text color for skinning from its XML attributes,
 * and forwards any later skin info to SkinManager.
 */
package com.lorvavik.ui.resouces.skin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class SkinAbleTextView : AppCompatTextView, TextColorSkinAble, BackgroundColorSkinAble {

    /**
     * A text view created in code reaches both mark functions with null attrs.
     */
    constructor(context: Context) : this(context, null)

    /**
     * The background is marked before the text color.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        markBackgroundColorFromAttrs(this, attrs)
        markTextColorFromAttrs(this, attrs)
    }

    override fun setTextColorSkinInfo(info: TextColorSkinInfo) {
        SkinManager.markTextColorView(this, info)
    }

    override fun setBackgroundColorSkinInfo(info: BackgroundColorSkinInfo) {
        SkinManager.markBackgroundColorView(this, info)
    }

}
