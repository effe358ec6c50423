/*
 * Builds and shows a two-button dialog from a DoubleSelectionDialogInfo that the caller fills in
 * through a lambda. showByInfo inflates the layout, binds the texts and wires each button to its
 * callback with a DismissHolder. After the dialog is shown, it widens the window to part of the
 * screen width and finally passes the four views to viewOffer for extra styling.
 */
package com.lorvavik.ui.resouces.dialog

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvavik.ui.resouces.R

/**
 * 双选弹窗
 */
object DoubleSelectionDialog {

    /**
     * 展示
     */
    fun show(offer: (DoubleSelectionDialogInfo) -> Unit) {
        val info = DoubleSelectionDialogInfo()
        offer.invoke(info)
        showByInfo(info)
    }

    /**
     * info.activity must be set, since it is read here outside the try and an unset lateinit
     * property throws.
     */
    private fun showByInfo(info: DoubleSelectionDialogInfo) {
        val inflater: LayoutInflater = LayoutInflater.from(info.activity)
        // Passing decorView with attachToRoot false gives the root its layout params without
        // attaching it to that parent.
        val root = inflater.inflate(
            R.layout.common_dialog_double_selection,
            info.activity.window.decorView as ViewGroup,
            false
        )

        val titleView: TextView = root.findViewById(R.id.titleView)!!
        val contentView: TextView = root.findViewById(R.id.contentView)!!
        val leftButtonView: TextView = root.findViewById(R.id.leftButton)!!
        val rightButtonView: TextView = root.findViewById(R.id.rightButton)!!

        // A null or empty title hides the title view rather than leaving a blank row.
        if (info.title.isNullOrEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = info.title
        }

        contentView.text = info.content
        leftButtonView.text = info.leftButton
        rightButtonView.text = info.rightButton

        // Any exception from here on is swallowed without being reported.
        try {
            val builder: AlertDialog.Builder = AlertDialog.Builder(info.activity, R.style.OkayDialog)
            builder.setCancelable(info.cancelAble)
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(info.cancelAble)

            // A button whose callback is null does nothing, and a callback has to call dismiss
            // itself to close the dialog.
            leftButtonView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    info.leftClick?.invoke(DismissHolder(dialog))
                }
            })

            rightButtonView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    info.rightClick?.invoke(DismissHolder(dialog))
                }
            })

            dialog.show()
            dialog.setContentView(root)
            dialog.window?.apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
            dialog.window?.apply {
                attributes?.apply {
                    // The width is 8.6/11 of the screen width: 1080 px gives 1080 / 11 * 8.6 =
                    // 844.
                    width = (info.activity.resources.displayMetrics.widthPixels / 11F * 8.6F).toInt()
                }
            }
            dialog.window?.setAttributes(dialog.window?.attributes)
            // This runs last, so changes the caller makes to the views override the texts set
            // above.
            info.viewOffer?.invoke(titleView, contentView, leftButtonView, rightButtonView)

        } catch (_: Exception) {
        }
    }
}
