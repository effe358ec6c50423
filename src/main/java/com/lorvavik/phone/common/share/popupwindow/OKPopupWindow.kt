/*
 * Builds bottom-anchored popup windows over an Activity and dims that activity while a popup is
 * shown. Constructing BaseBottomPopupWindow stores the activity in the object's shared weak
 * reference, inflates the layout, hands the root view to the caller's lambda for binding, and then
 * configures the popup. show anchors it at the bottom of the activity's content and sets the
 * window alpha to 0.5. Dismissal triggers onDismiss, which restores the alpha to 1.
 */
package com.lorvavik.phone.common.share.popupwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.lorvavik.phone.common.share.R
import java.lang.ref.WeakReference

object OKPopupWindow {
    /**
     * Shared by every popup; each new popup overwrites it, so an older popup's show and
     * backgroundAlpha act on the most recently stored activity.
     */
    private var context: WeakReference<Activity>? = null
    private val type = 0

    open class BaseBottomPopupWindow(_context: WeakReference<Activity>, layoutId: Int, view: ((View) -> Unit)) : PopupWindow(), PopupWindow.OnDismissListener {
        var rootView: View? = null

        init {
            // Must run before initView, because inflation takes its context from this reference.
            context = _context
            initView(layoutId,view)
            initPopupWindow()
        }

        fun initView(layoutId: Int, viewSelf: ((View) -> Unit)) {

            rootView = LayoutInflater.from(context?.get()).inflate(layoutId, null, false)
            // The caller's lambda runs here, before initPopupWindow, so it can bind views before
            // the popup uses the root view.
            viewSelf(rootView!!)

        }

        /**
         * Popup添加属性
         */
        @SuppressLint("ClickableViewAccessibility")
        fun initPopupWindow() {
            contentView = rootView
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            animationStyle = R.style.CommonShareAnimBottom
            setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
            // 点击内容区域上方时关闭
            rootView?.setOnTouchListener(object : View.OnTouchListener {
                // Always returns true, so every touch is consumed; only an ACTION_UP whose y lies
                // above the root view's top dismisses.
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val height = rootView?.top ?: 0
                    val y = event.y.toInt()
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss()
                        }
                    }
                    return true
                }
            })
            inputMethodMode = INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // The popup listens to itself so that any dismissal path restores the background
            // alpha.
            setOnDismissListener(this)
        }

        /**
         * 显示
         */
        fun show() {

            val viewGroup =
                context?.get()?.findViewById<View>(android.R.id.content) as ViewGroup
            // Anchors to the first child of the activity's content frame, bottom-centred with no
            // offset.
            showAtLocation(viewGroup.getChildAt(0), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            backgroundAlpha(0.5f)
        }

        /**
         * 当Pop退出时的方法
         * 恢复界面背景设置
         */
        override fun onDismiss() {
            backgroundAlpha(1f)
        }

        /**
         * 设置弹出窗口后背景显示透明度
         */
        fun backgroundAlpha(bgAlpha: Float) {
            // Window attributes are read, changed and reassigned so the window applies the new
            // alpha; if the activity was collected, nothing changes.
            val lp: WindowManager.LayoutParams? = context?.get()?.window?.attributes
            lp?.alpha = bgAlpha //0.0-1.0
            context?.get()?.window?.attributes = lp
        }
    }

}
