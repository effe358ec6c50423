/*
 * Turns a plain string into clickable text on a TextView. Each TextSpanEntity marks a character
 * range that opens its url through JumpActivityController when tapped. All spans are attached
 * first; then the view gets LinkMovementMethod, the text, and a highlight colour. A null view
 * skips all view steps, and a null or empty span list leaves the text plain.
 */
package com.lorvavik.jx.libmiddle.agreement

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.lorvavik.jx.libmiddle.common.entity.TextSpanEntity
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils
import com.lorvavik.jx.libmiddle.common.widget.OkayClickableSpan
import com.lorvavik.jx.libmiddle.controller.JumpActivityController

object OkayTextSpanUtil {
    @SuppressLint("ResourceAsColor")
    fun resetSpanContent(
        activity: Activity?,
        st_content: TextView?,
        content: String,
        textSpans: List<TextSpanEntity>?
    ) {
        val stContent = SpannableString(content)
        if (textSpans != null && !textSpans.isEmpty()) {
            for (textSpan in textSpans) {
                // Every start and end index must lie within content, or setSpan throws
                // IndexOutOfBoundsException. With SPAN_INCLUSIVE_EXCLUSIVE, an entity of 57 and 63
                // covers characters 57 through 62.
                stContent.setSpan(
                    OkayClickableSpan(
                        textSpan.url,
                        textSpan.spanColor,
                        object : OkayClickableSpan.OkayClickSpanListenter {
                            override fun spanOnclick(url: String?) {
                                // Rapid repeat taps are dropped. The page opened is the entity's
                                // own url captured here, not the url argument.
                                if (CommonUtils.isDoubleClick()) return
                                JumpActivityController.getInstance().gotoPrivacyProtocolWebPage(activity, textSpan.url)
                            }
                        }), textSpan.startIndex, textSpan.endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (st_content != null) {
            // Without LinkMovementMethod the TextView does not send touches to the clickable
            // spans.
            st_content.setMovementMethod(LinkMovementMethod.getInstance())
        }
        if (st_content != null) {
            st_content.setText(stContent)
        }
        if (st_content != null) {
            st_content.setHighlightColor(android.R.color.transparent)
        }
    }
}
