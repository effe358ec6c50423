/*
 * Shows the complaint layout in a wrap-content popup with a transparent background. A tap anywhere
 * on that content calls the registered listener's complainClick and then closes the popup. A touch
 * outside the popup also closes it.
 */
package com.hyphenate.helpdesk.easeui.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.im.ui.R

/**
 * @desc 投诉框
 */
class ComplaintPopwindow(context: Context):PopupWindow(context){

    var complaintListener: ComplaintClickListener? = null

    interface ComplaintClickListener{
        fun complainClick()
    }
    init {
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.WRAP_CONTENT
        // A background drawable, outside touch and focus together let the popup close on outside
        // taps and the back key.
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00000000))
        val inflater = LayoutInflater.from(context)
        val complaint = inflater.inflate(R.layout.popupwindow_content_complaint, null, false)
        this.contentView = complaint
        // The listener is read when the click happens, so one registered after construction still
        // fires. With no listener, the click only dismisses.
        complaint.setOnClickListener2{
            complaintListener?.complainClick()
            dismiss()
        }
    }
    /**
     * 设置监听
     */
    fun registerComplaintClickListener(listener: ComplaintClickListener?){
        // Passing null removes the listener.
        this.complaintListener = listener
    }
}
