/*
 * Shows a bottom sheet of subjects with the current one marked. When a subject is picked, its id
 * and name go to onSelect and the sheet closes. The shared subjectListDialog field lets the
 * item-click callback dismiss a dialog that is created after the callback is set, and each new
 * call replaces it. After the sheet is shown, its window is stretched to full width, pinned to the
 * bottom and given a transparent background with no padding.
 */
package com.lorvavik.phone.app.lib.common.mirror

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager

import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.app.lib.common.dialog.BottomPopDialog
import com.lorvavik.phone.app.lib.common.dialog.DialogInfo
import com.lorvavik.phone.app.lib.common.mirror.widget.SubjectListView
import com.lorvavik.phone.common.android.ext.value

object SubjectListHelper {

    var subjectListDialog: Dialog? = null

    fun showSubjectListDialog(
            activity: Activity,
            list: List<SubjectListView.OkExtendMenuBean>?,
            currentSubjectId: Long?,
            onSelect: ((Long, String) -> Unit),
            onDismiss: (() -> Unit)? = null) {

        val view = LayoutInflater.from(activity).inflate(R.layout.mirror_subject_view, null, false)
        val subjectListView = view.findViewById<SubjectListView>(R.id.subject_list_view)
        // The callback reads subjectListDialog when it runs, so it closes whichever dialog is
        // stored in the field at that moment.
        subjectListView.initOnItemClick {
            onSelect(it?.subjectId.value(), it?.subjectName.value())
            subjectListDialog?.dismiss()
        }
        // This is the index of the entry that matches currentSubjectId, or -1 when none matches.
        val cureentPosition = getCurrentPosition(list, currentSubjectId)
        subjectListView.setData(list, currentSubjectId, cureentPosition)

        subjectListDialog = BottomPopDialog.showCommonDialog(activity, DialogInfo().also { info ->
            info.cancelOnTouchOutside = true
            info.contentView = view
            info.gravity = Gravity.BOTTOM
            info.canDimable = true
            info.dimValue = 0.3f
        })
        subjectListDialog?.show()
        // The dismiss listener is attached after show(), so onDismiss is only called when the
        // sheet closes.
        subjectListDialog?.setOnDismissListener { onDismiss?.invoke() }
        subjectListDialog?.window!!.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            //清除dialog背景
            it.decorView.background = null
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * Returns the index of the first entry whose subjectId equals the given id. For example, ids
     * [3, 7, 7] with 7 give 1, while a null list, a null id or no match gives -1.
     */
    fun getCurrentPosition(list: List<SubjectListView.OkExtendMenuBean>?, subjectId: Long?): Int {
        list?.forEachIndexed { index, okExtendMenuBean ->
            if (subjectId != null && okExtendMenuBean.subjectId == subjectId) {
                return index
            }
        }
        return -1
    }
}
