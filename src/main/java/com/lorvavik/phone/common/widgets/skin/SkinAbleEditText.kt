/*
 * Defines an AppCompatEditText that is SkinAble and applies XML styling through the OKTextView
 * styleable.
 */
package com.lorvavik.phone.common.widgets.skin

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.lorvavik.phone.common.widgets.R

open class SkinAbleEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs), SkinAble {

    init {
        attrs?.let {
            setUIFromXML(it, R.styleable.OKTextView)
        }
    }
}
