/*
 * Builds, in code, an overlay covering its whole area: a translucent backdrop with a centred
 * ProgressBar. @JvmOverloads adds the two-argument constructor that XML inflation calls.
 */
package com.lorvavik.phone.common.module.message.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * 投诉图片压缩、上传中的遮罩：半透明底色上转圈
 */
class ComplaintUploadImageLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        setBackgroundColor(Color.parseColor("#66000000"))
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
