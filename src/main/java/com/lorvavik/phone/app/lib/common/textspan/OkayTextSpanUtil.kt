/*
 * Builds a SpannableString from content and one clickable span per TextSpanEntity range, then
 * installs it on the TextView. Each span forwards its url to spanClick, but repeat clicks within
 * 500 ms are dropped. A null TextView skips all view updates, and a null or empty span list leaves
 * plain text.
 */
package com.lorvavik.phone.app.lib.common.textspan

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

/**
 *<pre>
 *     desc   : 默认去掉文字超链接点击下划线
 *</pre>
 */
object OkayTextSpanUtil {
    @SuppressLint("ResourceAsColor")
    fun resetSpanContent(st_content: TextView?, content: String, textSpans: List<TextSpanEntity>?, spanClick: ((String) -> Unit)?) {
        val spannableString = SpannableString(content)
        textSpans?.let {
            if (!it.isEmpty()) {
                it.forEach { entity ->
                    var url = entity.url
                    var span: OkayClickableSpan? = null
                    url?.let {
                        span = OkayClickableSpan(url,entity.spanColor, object : OkayClickableSpan.OkayClickSpanListenter {
                            override fun spanOnclick(url: String) {

                                // 是否可以点击, 500ms 内的重复点击忽略
                                val lockKey = hashCode().toString() + "___Yt8k_O9s8dF989sD_YU6d8fU"
                                // A missing value or a value that is not a Long counts as 0, so
                                // the first click always passes.
                                val lastClickTime = this.getKeyValue(lockKey) as? Long ?: 0L

                                val currentTime = System.currentTimeMillis()
                                // Example: a click at 10000 ms followed by one at 10400 ms gives a
                                // gap of 400, which is ignored. Ignored clicks do not update the
                                // stored time, so a click at 10501 ms passes.
                                if (currentTime - lastClickTime <= 500) {
                                    return
                                }

                                spanClick?.invoke(url)
                                // The time is stored after the callback runs, so if spanClick
                                // throws, the click is not recorded.
                                this.setKeyValue(lockKey, currentTime)
                            }
                        })
                    }
                    // The range is start-inclusive and end-exclusive. Indices outside content, or
                    // a start greater than the end, make setSpan throw IndexOutOfBoundsException.
                    spannableString.setSpan(span, entity.startIndex, entity.endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // Without LinkMovementMethod, a ClickableSpan's onClick is never delivered by the
        // TextView.
        st_content?.movementMethod = LinkMovementMethod.getInstance()
        st_content?.text = spannableString
        st_content?.setHighlightColor(android.R.color.transparent)
    }
}
