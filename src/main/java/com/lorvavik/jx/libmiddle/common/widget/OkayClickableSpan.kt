package com.lorvavik.jx.libmiddle.common.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * A clickable span in a text: a tap hands its url to the listener; drawn in spanColor, without underline.
 */
class OkayClickableSpan(private val url: String?, private val spanColor: Int, private val listener: OkayClickSpanListenter?) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (widget is TextView) {
            listener?.spanOnclick(url)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (spanColor != 0) {
            ds.color = spanColor
        }
        ds.isUnderlineText = false
    }

    interface OkayClickSpanListenter {
        fun spanOnclick(url: String?)
    }
}
