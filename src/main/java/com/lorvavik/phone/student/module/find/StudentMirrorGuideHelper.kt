/*
 * Shows each guide dialog only while its StudentMirrorGuideCache flag is false, then sets that
 * flag to true so later calls skip the dialog. A null activity does nothing and leaves the flag
 * unchanged.
 */
package com.lorvavik.phone.student.module.find

import android.app.Activity
import com.lorvavik.phone.app.lib.common.mirror.MirrorGuideHelper
import com.lorvavik.phone.common.log.logD

object StudentMirrorGuideHelper {

    /**
     * 弹出镜面拍照功能介绍弹窗
     */
    fun showMirrorThreePicGuideDialog(activity: Activity?) {
        activity?.let {
            logD("MirrorGuideHelper--student--mirrorThreePicGuideArchive= ${StudentMirrorGuideCache.mirrorThreePicGuideArchive.value}")
            if (!StudentMirrorGuideCache.mirrorThreePicGuideArchive.value){
                MirrorGuideHelper.showMirrorDialog(it)
                // The flag is set as soon as showMirrorDialog returns, not on any user action in
                // the dialog.
                StudentMirrorGuideCache.mirrorThreePicGuideArchive.value = true
            }
        }
    }

    /**
     * 弹出知错题引导弹窗
     */
    fun showKnowWrongQuestionGuideDialog(activity: Activity?) {
        activity?.let {
            logD("MirrorGuideHelper--student--wrongQuestionGuideArchive= ${StudentMirrorGuideCache.wrongQuestionGuideArchive.value}")
            if (!StudentMirrorGuideCache.wrongQuestionGuideArchive.value){
                MirrorGuideHelper.showKnowWrongQuestionGuideDialog(it)
                // The same show-then-mark order as the mirror guide applies here, using the
                // separate wrong-question flag, so either dialog can appear without affecting the
                // other.
                StudentMirrorGuideCache.wrongQuestionGuideArchive.value = true
            }
        }
    }


}
