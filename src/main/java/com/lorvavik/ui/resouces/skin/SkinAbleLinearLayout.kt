/*
 * A linear layout that marks its background color for skinning from XML attributes and forwards
 * later skin info to SkinManager.
 */
package com.lorvavik.ui.resouces.skin

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class SkinAbleLinearLayout : LinearLayout, BackgroundColorSkinAble {

    /**
     * Chains to the attrs constructor with null, so marking still runs.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        markBackgroundColorFromAttrs(this, attrs)
    }

    override fun setBackgroundColorSkinInfo(info: BackgroundColorSkinInfo) {
        SkinManager.markBackgroundColorView(this, info)
    }

}
