/*
 * Provides a LinearLayout that also implements OKView and SkinAble. Every constructor that
 * receives a non-null attribute set hands it, after super, to setUIFromXML with the OKLinearLayout
 * styleable.
 */
package com.lorvavik.phone.common.widgets.skin

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import com.lorvavik.phone.common.widgets.R

/**
 * - 换肤容器
 */
open class OKLinearLayout : LinearLayout, OKView, SkinAble {

    /**
     * Built from code without attributes, so setUIFromXML is never called.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (null != attrs) {
            setUIFromXML(attrs, R.styleable.OKLinearLayout)
        }
    }

    /**
     * The defStyleAttr value is used only by LinearLayout, not by setUIFromXML.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (null != attrs) {
            setUIFromXML(attrs, R.styleable.OKLinearLayout)
        }
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop, hence the TargetApi
     * marker.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        if (null != attrs) {
            setUIFromXML(attrs, R.styleable.OKLinearLayout)
        }
    }
}
