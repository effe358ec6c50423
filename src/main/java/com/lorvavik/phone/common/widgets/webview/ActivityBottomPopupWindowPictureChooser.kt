/*
 * Lets a web view's file chooser pick a picture from the gallery or the camera through a popup at
 * the bottom of the screen, then hands the resulting Uri back to the web page. openFileChooser or
 * showPictureChooser stores the page's callback and shows the popup, which is built lazily. Each
 * of the popup's two buttons asks MediaOffer for a file, reports it through onReceiveResult and
 * dismisses the popup. Any dismissal also reports null, so closing the popup without choosing
 * still answers the pending callback. onReceiveResult clears both callbacks after use, so each
 * request is answered once.
 */
package com.lorvavik.phone.common.widgets.webview

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ValueCallback
import android.widget.PopupWindow
import com.lorvavik.phone.common.mediaoffer.MediaOffer
import com.lorvavik.phone.common.utils.FileUtils
import com.lorvavik.phone.common.widgets.R
import java.io.File

/**
 * 在activity底部显示相机和相册弹窗，用以获取文件地址
 */
class ActivityBottomPopupWindowPictureChooser(activity: Activity) : OKayWebView.PictureChooser {

    internal var activity: Activity = activity

    private var valueCallback: ValueCallback<Uri>? = null
    private var valuesCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Built on first show. The click handlers refer to popupWindow itself, which works because
     * they run only after the lazy value exists.
     */
    private val popupWindow: BottomPopupWindow by lazy {
        BottomPopupWindow(
            this.activity,
            R.layout.common_widgets_webview_choose_image_camera_popwindow_layout
        ) {
            it.findViewById<View>(R.id.choose_image)!!.setOnClickListener {
                MediaOffer.requestImage(this.activity) { file ->
                    onReceiveResult(file)
                    popupWindow.dismiss()
                }
            }
            it.findViewById<View>(R.id.choose_camera)!!.setOnClickListener {
                MediaOffer.requestCamera(this.activity) { file ->
                    onReceiveResult(file)
                    popupWindow.dismiss()
                }
            }
        }.apply {
            // After a file has been chosen, onReceiveResult has already cleared the callbacks, so
            // this null report reaches nobody. A dismissal without a choice answers the page with
            // null.
            setOnDismissListener {
                onReceiveResult(null)
            }
        }
    }

    init {
        this.activity = activity
    }

    /**
     * Feeds whichever of the single-Uri and array callbacks is set. A null file gives null rather
     * than an empty array, and reset then drops both callbacks.
     */
    internal fun onReceiveResult(file: File?) {
        val uri = file?.let { FileUtils.getUriFromPath(it.absolutePath) }
        valueCallback?.onReceiveValue(uri)
        valuesCallback?.onReceiveValue(file?.let { arrayOf(FileUtils.getUriFromPath(it.absolutePath))})
        reset()
    }

    @TargetApi(16)
    override fun openFileChooser(valueCallback: ValueCallback<Uri>): Boolean {
        this.valueCallback = valueCallback
        popupWindow.show()
        return true
    }

    @TargetApi(21)
    override fun showPictureChooser(valuesCallback: ValueCallback<Array<Uri>>): Boolean {
        this.valuesCallback = valuesCallback
        popupWindow.show()
        return true
    }

    private fun reset() {
        valueCallback = null
        valuesCallback = null
    }

    /**
     * Answers any pending callback with null before dismissing the popup.
     */
    override fun destroy() {
        onReceiveResult(null)
        popupWindow.dismiss()
    }

    class BottomPopupWindow(
        private val context: Activity,
        layoutId: Int,
        onInitView: (v: View) -> Unit
    ) : PopupWindow() {
        private var rootView: View? = null

        /**
         * initView must run first, because initPopupWindow installs rootView as the content view.
         */
        init {
            initView(layoutId, onInitView)
            initPopupWindow()
        }

        private fun initView(layoutId: Int, onInitView: (v: View) -> Unit): View {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(layoutId, null, false)
            onInitView.invoke(view)
            rootView = view
            return rootView!!
        }

        private fun initPopupWindow() {
            contentView = rootView
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            animationStyle = R.style.CommonWidgetsAnimBottom
            setBackgroundDrawable(ColorDrawable(-0x50000000))

            // Releasing a touch above the root view's top edge dismisses the popup, and every
            // touch is consumed.
            rootView?.setOnTouchListener { _, event ->
                val top = rootView?.top ?: 0

                // 按下的如果不是底部布局，则让popwindow消失
                var y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss()
                    }
                }
                true
            }

            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        }

        /**
         * Anchors to the activity's first content child at the bottom centre, then dims the
         * activity window to half opacity until dismissal.
         */
        fun show() {
            showAtLocation(
                (context.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0),
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                0,
                0
            )
            backgroundAlpha(0.5f)
        }

        /**
         * Wraps every listener so the window alpha returns to 1 on dismissal before the caller's
         * listener runs.
         */
        override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
            super.setOnDismissListener {
                backgroundAlpha(1f)
                onDismissListener?.onDismiss()
            }
        }

        private fun backgroundAlpha(bgAlpha: Float) {
            val lp = context.window?.attributes
            lp?.alpha = bgAlpha //0.0-1.0
            context.window?.attributes = lp
        }
    }
}
