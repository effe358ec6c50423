/*
 * Singleton that shows a popup for picking a gender and reports the pick through a callback. The
 * popup and its view are built on the first show and reused until dismissed; dismissal clears
 * popupWindow, so the next show builds fresh ones. Clicking either option stores 1 or 2, calls the
 * current callback, then dismisses.
 */
package com.lorvavik.phone.app.lib.common.utils.gender

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.app.lib.common.window.OKPopupWindow
import com.lorvavik.phone.common.widgets.skin.OKTextView
import java.lang.ref.WeakReference

/**
 * 性别选择 Util
 */
object GenderSelectUtil {

    private var popupWindow: OKPopupWindow.CommonOnePopupWindow? = null

    private var male: OKTextView? = null
    private var formale: OKTextView? = null

    /**
     * Survives between shows because it is a field of the singleton.
     */
    private var gender: Int = 0 // 0 未设置， 1 男， 2 女
    private var callback: GenderSelectCallback? = null

    fun showGenderPopupWindow(
        activity: Activity,
        genderCallback: GenderSelectCallback
    ) {
        if (popupWindow == null) {
            popupWindow =
                OKPopupWindow.CommonOnePopupWindow(WeakReference(activity), initLogoutView(activity))
        }
        // Replaced on each show; the click listeners read this field at click time, so they reach
        // the latest callback.
        callback = genderCallback
        popupWindow?.setOnDismissListener {
            // The null check makes repeated dismiss events clean up only once.
            if (popupWindow != null) {
                popupWindow?.onDismiss()
                popupWindow = null
            }
        }
        popupWindow?.show()
    }

    private fun initLogoutView(activity: Activity): View {

        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.lib_common_gender_select_popwindow_layout, null)

        male = view.findViewById<OKTextView>(R.id.ot_male)
        male?.setOnClickListener {
            gender = 1
            callback?.selectGender(gender)
            popupWindow?.dismiss()
        }
        formale = view.findViewById<OKTextView>(R.id.ot_formale)
        formale?.setOnClickListener {
            gender = 2
            callback?.selectGender(gender)
            popupWindow?.dismiss()
        }
        return view
    }

    interface GenderSelectCallback {
        fun selectGender(gender: Int)
    }
}
