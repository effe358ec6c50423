/*
 * Defines an AppCompatTextView that is an OKView and SkinAble, and hands non-null XML attributes
 * to setUIFromXML.
 */
package com.lorvavik.phone.common.widgets.skin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorvavik.phone.common.widgets.R

class OKTextView : AppCompatTextView ,OKView, SkinAble{
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let {
            setUIFromXML(it, R.styleable.OKTextView)
        }
    }
}
