/*
 * Defines a RelativeLayout that is both OKView and SkinAble. Each constructor that receives XML
 * attributes passes them with the OKRelativeLayout styleable to setUIFromXML, and does so only
 * when they are non-null.
 */
package com.lorvavik.phone.common.widgets.skin

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.lorvavik.phone.common.widgets.R

open class OKRelativeLayout : RelativeLayout, OKView, SkinAble {
    /**
     * Nothing is read from XML here, so any shape styling has to be set in code.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let {
            setUIFromXML(it, R.styleable.OKRelativeLayout)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        attrs?.let {
            setUIFromXML(it, R.styleable.OKRelativeLayout)
        }
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        attrs?.let {
            setUIFromXML(it, R.styleable.OKRelativeLayout)
        }
    }
}
