/*
 * Builds guide dialogs from layout resources through DialogInfo and showCommonDialog. One is a
 * centred dialog of fixed width for knowledge-point guidance, and the other is a full-width dialog
 * holding a MirrorGuideView. Both dim the background to 0.2 and close when the user touches
 * outside them. A null activity shows nothing.
 */
package com.lorvavik.phone.app.lib.common.mirror

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager

import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.app.lib.common.dialog.DialogInfo
import com.lorvavik.phone.app.lib.common.dialog.showCommonDialog
import com.lorvavik.phone.app.lib.common.mirror.widget.MirrorGuideView
import com.lorvavik.phone.common.android.UIUtils

/**
 * 引导弹窗的工具类
 */
object MirrorGuideHelper {

    /**
     * 知识点解析的引导
     */
    fun showKnowWrongQuestionGuideDialog(activity: Activity?){
        activity?.let {
            val dialogInfo = DialogInfo()
            dialogInfo.apply {
                width = UIUtils.getDp(176)
                gravity = Gravity.CENTER
                canDimable = true
                dimValue = 0.2f
                cancelOnTouchOutside = true
                contentView = LayoutInflater.from(it).inflate(
                        R.layout.knowledge_wrong_question_guide_layout,null,false)
            }
            // If showCommonDialog returns null, the safe call below shows nothing.
            val dialog = it.showCommonDialog(dialogInfo)
            dialog?.show()
        }
    }

    fun showMirrorDialog(activity: Activity?){
        // This is declared before the click callback so that the lambda captures the variable and
        // can dismiss the dialog that is assigned to it later.
        var guideDialog : Dialog? = null
        activity?.let {
            val dialogInfo = DialogInfo()
            dialogInfo.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = UIUtils.getDp(470)
                canDimable = true
                dimValue = 0.2f
                cancelOnTouchOutside = true
                contentView = LayoutInflater.from(it).inflate(
                    R.layout.mirror_guide_popwindow_layout,null,false)
            }
            // The view is looked up in the inflated layout before the dialog is created, so its
            // item click can later close that dialog.
            val mirrorView = dialogInfo.contentView.findViewById<MirrorGuideView>(R.id.mirror_viewpager)
            mirrorView.initOnItemClick{
                guideDialog?.dismiss()
            }
            guideDialog = it.showCommonDialog(dialogInfo)
        }
        // This is outside the let block, so it only does something when an activity was given and
        // a dialog came back.
        guideDialog?.show()
    }
}
