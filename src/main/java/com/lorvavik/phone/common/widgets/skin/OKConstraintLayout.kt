/*
 * Provides a ConstraintLayout that also implements OKView and SkinAble. When it is inflated with
 * XML attributes, it passes them with the OKConstraintLayout styleable to setUIFromXML. Each
 * constructor that takes attributes calls super first and only then does this, so the base layout
 * exists before setUIFromXML runs.
 */
package com.lorvavik.phone.common.widgets.skin

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvavik.phone.common.widgets.R

/**
 * - 换肤容器
 */
open class OKConstraintLayout : ConstraintLayout, OKView, SkinAble {

    /**
     * Creation from code has no attribute set, so setUIFromXML is skipped.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (null != attrs) {
            setUIFromXML(attrs, R.styleable.OKConstraintLayout)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (null != attrs) {
            setUIFromXML(attrs, R.styleable.OKConstraintLayout)
        }
    }

    /**
     * The four-argument superclass constructor exists only from Lollipop, hence the TargetApi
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
            setUIFromXML(attrs, R.styleable.OKConstraintLayout)
        }
    }
}
