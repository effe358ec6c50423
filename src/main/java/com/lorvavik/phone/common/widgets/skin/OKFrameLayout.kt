/*
 * Provides a FrameLayout that also implements OKView and SkinAble. After the superclass
 * constructor runs, any non-null XML attribute set is passed to setUIFromXML with the
 * OKFrameLayout styleable.
 */
package com.lorvavik.phone.common.widgets.skin

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lorvavik.phone.common.widgets.R

/**
 * - 换肤容器
 */
open class OKFrameLayout : FrameLayout, OKView, SkinAble {

    /**
     * No attribute set is available here, so no XML setup happens.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (null != attrs) {
            setUIFromXML(attrs, R.styleable.OKFrameLayout)
        }
    }

    /**
     * The defStyleAttr value goes only to FrameLayout. setUIFromXML receives just the attributes
     * and the styleable.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (null != attrs) {
            setUIFromXML(attrs, R.styleable.OKFrameLayout)
        }
    }

    /**
     * The four-argument FrameLayout constructor exists only from Lollipop, hence the TargetApi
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
            setUIFromXML(attrs, R.styleable.OKFrameLayout)
        }
    }
}
