/*
 * Shows any view as a sheet that slides up from the bottom of a dimmed, cancelable dialog. The
 * view is wrapped in an inflated FrameLayout container and the dialog is built through
 * showCommonDialog. After the first layout pass, the view slides in from below and a tap on the
 * surrounding container dismisses the dialog.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

object BottomPopDialog {


    fun show(view: View, activity: Activity): Dialog? {
        // Returns null when the activity is finishing, so callers must handle a missing dialog.
        if (activity.isFinishing) {
            return null
        }
        // The decor view is passed as the parent only so the layout params resolve; attachToRoot
        // is false, so nothing is attached to it.
        val content = LayoutInflater.from(activity).inflate(R.layout.lib_common_layout_dialog_bottom_pop, activity.window.decorView as ViewGroup, false) as FrameLayout
        content.addView(view, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        })
        val dialogInfo = DialogInfo().apply {
            this.width = MATCH_PARENT
            this.height = WRAP_CONTENT
            this.cancelAble = true
            this.contentView = content
            this.gravity = Gravity.BOTTOM
            this.canDimable = true
            this.dimValue = .3f
        }

        val dialog = showCommonDialog(activity, dialogInfo)

        val originAlpha = view.alpha
        // The view is hidden until post runs, because its height is unknown before layout and it
        // would otherwise flash at its final position.
        view.alpha = 0f
        // A clickable view consumes its own taps, so only taps on the container outside it reach
        // the dismiss listener.
        view.isClickable = true
        view.post(object : Runnable {
            override fun run() {
                // The view starts offset by its own height, which puts it just below the bottom
                // edge, and then slides to 0 over 200 ms.
                view.translationY = view.height.toFloat()
                view.alpha = originAlpha
                view.animate().translationY(0f).setDuration(200L).start()
                content.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View?) {
                        val KEY = "_x-X_x-X-x-X-xx_x-XX_x_"
                        val key2 = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
                        // The last accepted click time is kept under a fixed key pair. If no value
                        // is stored or it is not a Long, this falls back to 0.
                        val lastTime = KEY.getKeyValue(key2) as? Long ?: 0L
                        val clickTime = System.currentTimeMillis()
                        // Clicks within 500 ms of the last accepted one are ignored. For example,
                        // with the last click at 1000 and this one at 1400, the gap is 400, which
                        // is not over 500.
                        if (clickTime - lastTime > 500) {
                            // Dismisses only once the slide-in has finished. An early tap still
                            // records its time, so the next 500 ms of taps are ignored.
                            if (view.translationY == 0f) {
                                dialog.dismiss()
                            }
                            KEY.setKeyValue(key2, clickTime)
                        }
                    }
                })
            }
        })


        return dialog
    }


    fun showCommonDialog(activity: Activity, info: DialogInfo): Dialog =
            activity.showCommonDialog(info)
}
