/*
 * Reacts to a pager position change by recording the matching OcrEntryPage.Index on the activity
 * and reconfiguring the camera screen for that page. The clap page shows the example and entry
 * views and hands a dialog-building block to the guide helper. The JK page resets its instruction
 * fragment and, unless forceOpenEntryForFirst is set, reloads and shows the entry page.
 * Afterwards, any live camera view is handed to the current page when that page supports reuse,
 * and the preview frame buffer is recovered.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.util.OcrCameraGuideHelper
import com.lorvavik.jx.ocr.view.dialog.ExamplesDialogFragment
import com.lorvavik.jx.ocr.view.entry.OcrEntryPage
import com.lorvavik.phone.common.bridge.internal.isVisible

/**
 * 页面切换回调
 */
internal class OcrCameraActivityInitViewClosure3(
    private val activity: OcrCameraActivity
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Position is used directly as an ordinal into Index.values(), so it must lie between 0
        // and one less than the constant count. For example, position 0 maps to the first declared
        // constant.
        activity.pageIndex = OcrEntryPage.Index.values()[position]
        when (activity.pageIndex) {
            OcrEntryPage.Index.INDEX_CLAP -> {
                activity.findViewById<ImageView>(R.id.tv_example).visibility = View.VISIBLE
                activity.findViewById<FrameLayout>(R.id.ocr_jk_camera_entry_container).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.ocr_camera_close).setImageResource(R.drawable.ocr_arrow_back_white)
                OcrCameraGuideHelper.showExamplesDialogFragment(activity, {
                    // The dialog is told the JK entry is showing only when both the entry icon and
                    // its container report visible.
                    val jkEntryShowing = activity.findViewById<ImageView>(R.id.ocr_jk_camera_entry).isVisible &&
                            activity.findViewById<FrameLayout>(R.id.ocr_jk_camera_entry_container).isVisible
                    val fragment = ExamplesDialogFragment.newInstance(jkEntryShowing)
                    fragment.show(activity.supportFragmentManager)
                    activity.examplesDialogFragment = fragment
                })
                activity.entryPage.forceSelectClap()
            }
            OcrEntryPage.Index.INDEX_JK -> {
                // Relies on the fragment list order matching the Index ordinals; any other
                // fragment type at this position throws ClassCastException.
                val jkFragment = activity.fragments[position] as OcrJkInstructionFragment
                // Resets the fragment with null title, id and subject, in step with jkSelected
                // being cleared below.
                jkFragment.onJKInstructionChanged(null, null, null)
                activity.jkSelected = false
                activity.findViewById<FrameLayout>(R.id.ocr_jk_camera_entry_container).visibility = View.GONE
                activity.findViewById<ImageView>(R.id.tv_example).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.ocr_camera_close).setImageResource(R.drawable.ocr_ic_camera_close)
                if (!activity.forceOpenEntryForFirst) {
                    activity.entryPage.reloadJk()
                    activity.showEntry()
                }
            }
            else -> {

            }
        }

        // Runs for every index, including those the when ignores, but only while a camera view
        // exists.
        activity.mCurrentCameraView?.let {
            if (activity.currentPage.supportReuseCamera()) {
                activity.currentPage.onReuseCameraWhenSwitchPager(it)
                activity.recoverCameraPreviewFrameCallbackBuffer()
            }
        }
    }
}
