/*
 * An edit text that marks just its text color for skinning, from XML attributes at construction
 * and through SkinManager afterwards.
 */
package com.lorvavik.ui.resouces.skin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class SkinAbleEditText : AppCompatEditText, TextColorSkinAble {

    /**
     * Passes null attrs to the two-argument constructor.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        markTextColorFromAttrs(this, attrs)
    }

    override fun setTextColorSkinInfo(info: TextColorSkinInfo) {
        SkinManager.markTextColorView(this, info)
    }

}
