/*
 * Shows a bottom-anchored PopupWindow that dims the host activity while open and places a caller's
 * view inside a shared layout with a cancel button. BasePopupWindow inflates the layout, sets
 * size, focus, animation and touch-to-dismiss, and restores the activity's alpha on dismiss.
 * CommonOnePopupWindow runs that setup in a fixed order in its init block. All of it reads the
 * object-level context reference, which each new CommonOnePopupWindow overwrites.
 */
package com.lorvavik.phone.app.lib.common.window

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout
import java.lang.ref.WeakReference

object OKPopupWindow {

    /**
     * Must be set before initView, show or backgroundAlpha run, because all three read the
     * activity from it.
     */
    private var context: WeakReference<Activity>? = null

    private const val type = 0

    open class BasePopupWindow : PopupWindow(), PopupWindow.OnDismissListener {

        var rootView: View? = null

        /**
         * A layoutId of 0 falls back to the default popup layout; the inflated view is kept in
         * rootView for initPopupWindow and subclasses.
         */
        fun initView(layoutId: Int) {
            val inflater = LayoutInflater.from(context?.get())
            if (0 != layoutId) {
                rootView = inflater.inflate(layoutId, null, false)
            } else {
                rootView = inflater.inflate(R.layout.lib_common_ok_popwindow_layout, null, false)
            }
        }

        /**
         * 初始化popupwindow
         */
        fun initPopupWindow() {
            // Depends on initView having run first, since rootView becomes the content view here.
            contentView = rootView
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            animationStyle = R.style.CommonWidgetsAnimBottom
            setBackgroundDrawable(ColorDrawable(0xB0000000.toInt()))
            //添加pop窗口关闭事件
            rootView?.let {

                // Lifting a finger above the top of the pop_layout child dismisses the window:
                // with pop_layout's top at 800 px, an up event at y 300 closes it. Returning true
                // consumes every touch on the root view.
                it.setOnTouchListener { v, event ->
                    val parent = rootView?.findViewById<View>(R.id.pop_layout)!!
                    val top = parent.top
                    val y = event.y.toInt()
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (y < top) {
                            dismiss()
                        }
                    }
                    true
                }
            }

            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // Registering itself means onDismiss restores the activity's alpha however the window
            // is closed.
            setOnDismissListener(this)
        }

        open fun show() {

            // The popup is anchored to the first child of the activity's content frame; the
            // background is dimmed to 0.5 only after it is shown.
            val root = context?.get()?.findViewById<View>(android.R.id.content) as ViewGroup

            showAtLocation(root.getChildAt(0), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            backgroundAlpha(0.5f)
        }

        override fun onDismiss() {
            backgroundAlpha(1f)

        }

        /**
         * 设置添加屏幕的背景透明度
         */
        fun backgroundAlpha(bgAlpha: Float) {
            // Assigning the attributes back to the window is what makes the changed alpha take
            // effect.
            val lp = context?.get()?.window?.attributes
            //0.0-1.0
            if (lp != null) {
                lp.alpha = bgAlpha
            }
            val activity = context?.get()
            if (activity != null) {
                val window = activity.window
                if (window != null) {
                    window.attributes = lp
                }
            }

        }
    }

    /**
     * The init order matters: context first for inflation, then the layout, then window setup,
     * then the lookups in rootView for the content slot and the cancel button.
     */
    class CommonOnePopupWindow(mContext: WeakReference<Activity>, view: View) : BasePopupWindow() {

        init {

            context = mContext

            initView(R.layout.lib_common_ok_popwindow_layout)

            initPopupWindow()

            initLogoutView(view)

            initCancelView()

        }

        /**
         * 初始化提示信息
         */
        private fun initLogoutView(view: View) {

            if (null != rootView) {
                val layout = rootView?.findViewById<View>(R.id.ol_content) as OKLinearLayout
                layout.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }

        /**
         * 取消按钮
         */
        private fun initCancelView() {
            // Dismissing here also fires onDismiss, so the dimmed background is restored.
            rootView?.findViewById<View>(R.id.ot_cancel)?.setOnClickListener {
                dismiss()
            }
        }
    }
}
