/*
 * A popup with two print choices. Each reports type 0 or 1 to a PrintClickListener and then
 * dismisses the popup. Both buttons debounce through one stored timestamp, so a tap on either one
 * within 500 ms of the last accepted tap is dropped.
 */
package com.lorvavik.phone.app.lib.common.mirror.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

class KnowledgePointPrintPopupWindow(context: Context) : PopupWindow(context) {

    var printListener: PrintClickListener? = null
    var tv_subject : TextView?=null
    var tv_subject_answer : TextView?=null

    init {
        height = WindowManager.LayoutParams.WRAP_CONTENT//  高度 和 宽度 可以用dp，也可以像处理代码一样使用绝对像素点
        width = WindowManager.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true//  设置点击其他控件时消失
        isFocusable = true //  设置是否获取焦点
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))   //  设置背景颜色为透明
        contentView = LayoutInflater
            .from(context)
            .inflate(
                R.layout.popupwindow_knowledge_point_subject_print, null,false
            )
        tv_subject = contentView?.findViewById(R.id.tv_subject)
        tv_subject_answer = contentView?.findViewById(R.id.tv_subject_answer)
        // The stored value is read through getKeyValue, and anything other than a Long counts as
        // 0, so the first tap passes. Example: with the last accepted tap at 1000 ms, a tap at
        // 1400 gives 400, which is not above 500, so it is ignored; a tap at 1501 passes.
        tv_subject?.setOnClickListener {
            val objString = "_x-X_x-X-x-X-xx_x-XX_x_"
            val MIN_CLICK_DELAY_TIME = 500L
            val key = "__C_L._"
            val flag = (objString.hashCode().toString() + key)
            var lastClickTimeTag = objString.getKeyValue(flag) as? Long ?: 0L
            var curClickTime = System.currentTimeMillis()
            if ((curClickTime - lastClickTimeTag) > MIN_CLICK_DELAY_TIME) {
                printListener?.printClick(0)
                this.dismiss()
                // The time is saved only for accepted taps, so ignored taps do not extend the
                // wait.
                objString.setKeyValue(flag, curClickTime)
            }
        }

        // Uses the same check and the same key as the subject button, so the two buttons share one
        // 500 ms window.
        tv_subject_answer?.setOnClickListener {
            val objString = "_x-X_x-X-x-X-xx_x-XX_x_"
            val MIN_CLICK_DELAY_TIME = 500L
            val key = "__C_L._"
            val flag = (objString.hashCode().toString() + key)
            var lastClickTimeTag = objString.getKeyValue(flag) as? Long ?: 0L
            var curClickTime = System.currentTimeMillis()
            if ((curClickTime - lastClickTimeTag) > MIN_CLICK_DELAY_TIME) {
                printListener?.printClick(1)
                this.dismiss()
                objString.setKeyValue(flag, curClickTime)
            }
        }
    }

    /**
     * Has the same effect as assigning printListener directly. With null, accepted taps still
     * dismiss the popup but report nothing.
     */
    fun registerComplaintClickListener(listener: PrintClickListener?) {
        printListener = listener
    }

    interface PrintClickListener {
        /**
         * printType :    0题目  1答案
         */
        fun printClick(printType: Int)
    }
}
