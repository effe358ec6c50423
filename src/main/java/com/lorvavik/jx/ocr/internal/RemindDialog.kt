/*
 * Builds centred reminder dialogs in two layouts, one with a title and one without, each with a
 * content text and two buttons. Both subclasses set the shared weak activity reference first, then
 * inflate the layout, create the Dialog, size its window and apply the options and texts from the
 * info object. Button clicks hand the Dialog to the caller's callbacks, which decide whether to
 * close it.
 */
package com.lorvavik.jx.ocr.internal

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.lorvavik.jx.ocr.R
import java.lang.ref.WeakReference

/**
 * 提醒Dialog
 */
internal object RemindDialog {

    /**
     * Shared by every dialog built through this object; each subclass constructor overwrites it,
     * so it points at the activity of the most recently built dialog. It is held weakly so this
     * object does not keep an activity alive.
     */
    private var context: WeakReference<Activity>? = null

    /**
     * Holds the inflated view and the Dialog; initView and then initDialog must run, after context
     * is set, before show or the setters have any effect.
     */
    open class BaseDialog {
        var rootView: View? = null
        var dialog: Dialog? = null

        fun initView(layoutId: Int) {
            // Reads the shared context, so it must be set before this call.
            val inflater =  LayoutInflater.from(context?.get())
            if (layoutId != 0) {
                // Inflated without a parent; the view is attached only when initDialog passes it
                // to setContentView.
                rootView = inflater.inflate(layoutId, null, false)
            } else {
                rootView = inflater.inflate(layoutId, null, false)
            }
        }

        fun initDialog() {
            // The !! throws if no activity was set or if it has been collected.
            dialog = Dialog(context?.get()!!, R.style.Ocr_RemindDialog)
            dialog!!.setCancelable(true) // 默认按返回键可关闭弹窗
            dialog!!.setCanceledOnTouchOutside(false) // 默认点击灰色区域不关闭弹窗
            if (null != rootView) dialog!!.setContentView(rootView!!)
        }

        /**
         * 显示dialog
         */
        fun show(): Dialog {
            // Requires initDialog to have run; with no dialog the !! throws instead of returning.
            return dialog?.apply {
                show()
            }!!
        }

        /**
         * 关闭dialog
         */
        fun dismiss() {
            dialog?.apply {
                dismiss()
            }
        }

        /**
         * 设置点击灰色区域是否可关闭
         */
        fun setDialogOutSideCancelable(cancle: Boolean) {
            // Does nothing until initDialog has created the dialog, as do dismiss and
            // setCancelable.
            dialog?.apply {
                setCanceledOnTouchOutside(cancle)
            }
        }

        /**
         * 是否可以取消该dialog 按返回键可关闭
         */
        fun setCancelable(cancle: Boolean) {
            dialog?.apply {
                setCancelable(cancle)
            }
        }
    }

    class TitleTwnBtnDialog(info: OkayDoubleButtonDialogInfo) : BaseDialog() {

        var st_title: TextView? = null
        var st_content: TextView? = null
        var st_left: TextView? = null
        var st_right: TextView? = null

        init {
            // Must come first, because inflation, dialog creation and window sizing all read this
            // shared reference.
            context = WeakReference(info.activity)
            initTitleTwoBtnDialogView(R.layout.ocr_remindialog_title_content_two_btn)
            initDialog()
            // Needs the window of the dialog created just above.
            setattributes()
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            setTitle(info.title)
            st_content?.text = info.content
            setLeft(info.buttonTextLeft)
            setRight(info.buttonTextRight)
            // The click only forwards the dialog to the callback; the button itself never
            // dismisses it, and a null callback makes the click do nothing.
            st_left?.setOnClickListener {
                dialog?.apply {
                    info.onLeftClick?.invoke(this)
                }
            }
            st_right?.setOnClickListener {
                dialog?.apply {
                    info.onRightClick?.invoke(this)
                }
            }
        }

        private fun initTitleTwoBtnDialogView(layoutId: Int) {
            super.initView(layoutId)
            st_title = rootView?.findViewById(R.id.st_title)
            st_content = rootView?.findViewById(R.id.st_content)
            st_left = rootView?.findViewById(R.id.st_left)
            st_right = rootView?.findViewById(R.id.st_right)
        }

        fun setTitle(title: String) {
            st_title?.apply { text = title }
        }

        fun setContent(content: String) {
            st_content?.apply { text = content }
        }

        fun setLeft(left: String) {
            st_left?.apply { text = left }
        }

        fun setRight(right: String) {
            st_right?.apply { text = right }
        }

        fun setattributes() {
            val params: WindowManager.LayoutParams = dialog?.window!!.attributes
            // Integer division runs first: on a 1080 px wide screen, 1080 / 75 = 14, and 14 * 58
            // gives 812 px, a little over three quarters of the width.
            params.width = context!!.get()!!.resources.displayMetrics.widthPixels / 75 * 58
            dialog?.window!!.attributes = params
        }
    }

    /**
     * Same build order as TitleTwnBtnDialog, but its layout has no title view, so info.title is
     * not used.
     */
    class ContentTwnBtnDialog(info: OkayDoubleButtonDialogInfo) : BaseDialog() {

        var st_content: TextView? = null
        var st_left: TextView? = null
        var st_right: TextView? = null

        init {
            context = WeakReference(info.activity)
            initTitleTwoBtnDialogView(R.layout.ocr_remindialog_content_two_btn)
            initDialog()
            setattributes()
            setCancelable(info.cancelAble)
            setDialogOutSideCancelable(info.cancelOnTouchOutside)
            st_content?.text = info.content
            setLeft(info.buttonTextLeft)
            setRight(info.buttonTextRight)

            st_left?.setOnClickListener {
                dialog?.apply {
                    info.onLeftClick?.invoke(this)
                }
            }
            st_right?.setOnClickListener {
                dialog?.apply {
                    info.onRightClick?.invoke(this)
                }
            }
        }

        private fun initTitleTwoBtnDialogView(layoutId: Int) {
            super.initView(layoutId)
            st_content = rootView?.findViewById(R.id.st_content)
            st_left = rootView?.findViewById(R.id.st_left)
            st_right = rootView?.findViewById(R.id.st_right)
        }

        fun setContent(content: String) {
            st_content?.apply { text = content }
        }

        fun setLeft(left: String) {
            st_left?.apply { text = left }
        }

        fun setRight(right: String) {
            st_right?.apply { text = right }
        }

        fun setattributes() {
            val params: WindowManager.LayoutParams = dialog?.window!!.attributes
            // Same sizing as the titled dialog: about 58/75 of the screen width, always a multiple
            // of 58 because of the truncating division.
            params.width = context!!.get()!!.resources.displayMetrics.widthPixels / 75 * 58
            dialog?.window!!.attributes = params
        }
    }
}
