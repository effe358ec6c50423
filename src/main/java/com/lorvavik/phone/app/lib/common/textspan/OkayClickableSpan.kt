/*
 * A ClickableSpan that draws without an underline and, when clicked inside a TextView, hands its
 * stored url to a listener.
 */
package com.lorvavik.phone.app.lib.common.textspan

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 *<pre>
 *     desc   :富文本文字点击响应span
 *</pre>
 */
class OkayClickableSpan constructor(url: String, spanColor: Int, listener: OkayClickSpanListenter) : ClickableSpan() {
    var mUrl: String? = null
    var mColor = spanColor
    var mListenter: OkayClickSpanListenter? = null

    init {
        this.mUrl = url
        mListenter = listener
    }

    override fun onClick(view: View) {
        // Clicks coming from a view that is not a TextView are ignored, and so is a click when the
        // listener or url is null.
        if (view is TextView) {
            mListenter?.let { listener ->
                mUrl?.let {
                    listener.spanOnclick(it)
                }
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call applies the paint's link colour and turns the underline on, and the next
        // line then clears the underline.
        super.updateDrawState(ds)
        // 去掉下划线
        ds.isUnderlineText = false
    }

    interface OkayClickSpanListenter {
        /**
         * 文字点击
         */
        fun spanOnclick(url: String)
    }
}
