/*
 * Stores the student's school id in the default FileStore and compares a new id against it to
 * detect a change. It also formats the school name into a string resource and shows that text in a
 * one-button reminder dialog on the last recorded activity.
 */
package com.lorvavik.jx.module.parent.manager

import android.view.View

import com.lorvavik.jx.core.base.AppPageRecord
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.FileStore
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import com.lorvavik.jx.module.parent.R

import java.lang.ref.WeakReference

object FilesChangeManager {
    fun showFilesChangeDialog(content: String) {
        // AppPageRecord.lastActivity must be non-null here, or !! throws a NullPointerException.
        // The callback dismisses the dialog whichever view triggers it.
        RemindDialog.showDialog(
            WeakReference(AppPageRecord.lastActivity!!)
            , 2, false
            , ""
            , content
            , ""
            , ""
            , "我知道了"
            , null
            , object : RemindDialog.RemindDialogCallback {
                override fun dialogCallBack(view: View, dialog: RemindDialog.BaseDialog) {
                    dialog.dismiss()
                }

            })
    }

     fun checkIsFilesChange(schoolId: String?): Boolean {
        // Uses Kotlin's nullable equals. Null passed with nothing stored gives false, while a
        // stored "a" with a passed null, or the reverse, gives true.
        return !schoolId.equals(getStudentSchoolId())
    }

    fun saveStudentSchoolId(id: String?) {
        // A null id is ignored, leaving any earlier saved id in place.
        if (id != null) {
            FileStore.getDefaultFileStore().save(student_school_id, id)
        }
    }

    fun getStudentSchoolId(): String? {
        return FileStore.getDefaultFileStore().getString(student_school_id)
    }

    /**
     * isSixFourZero 为 false 时，在学校名后追加“个人不可修改”提示
     */
    fun getFilesChangeDialogContent(schoolName: String, isSixFourZero: Boolean): String {
        return if (isSixFourZero) {
            AppContext.getContext().resources.getString(R.string.files_change_dialog_default
                , schoolName
                , "")
        } else {
            AppContext.getContext().resources.getString(R.string.files_change_dialog_default
                , schoolName
                , "，个人不可修改")
        }
    }

    const val student_school_id = "student_school_id"
}
