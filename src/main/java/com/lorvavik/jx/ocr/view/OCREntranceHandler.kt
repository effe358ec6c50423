/*
 * Gates entry to the OCR feature behind a server permission check, camera permission and a lesson
 * screen. A click on the entrance image runs onPrepareEnter, which shows a loading dialog while
 * OCREntranceModel fetches the user's flags. If they allow use, onEquityOK asks for the camera,
 * and on grant jumpToNextPage opens OCRLessonActivity or OCR_CameraActivity depending on a stored
 * flag. Two FileStore keys, each set to "1", remember whether the entrance tip and the lesson have
 * been shown. A refused camera permission opens a dialog that sends the user to the app's system
 * settings.
 */
package com.lorvavik.jx.ocr.view

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.lorvavik.jx.core.utils.FileStore
import com.lorvavik.jx.core.utils.inflateView
import com.lorvavik.jx.core.widget.dialog.LoadingDialog
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import com.lorvavik.jx.libmiddle.fragments.util.ActivityDecorUtil
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.OCREntranceModel
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.ui.resouces.skin.SkinContext
import java.lang.ref.WeakReference
import yzx.util.permission.OkayPermission
import yzx.util.permission.OkayPermissionResult

object OCREntranceHandler {
    /**
     * tipShown is true only when this key holds exactly "1"; any other stored value reads as not
     * shown.
     */
    private val key = "ocr_entrance_tip_shown"
    private val keyLessonShown = "ocr_lesson_shown"
    fun handle(view: ImageView, activity: Activity) {
        view.setOnClickListener {
            onPrepareEnter(activity)
        }
    }

    private fun tipShown(): Boolean {
        return FileStore.getDefaultFileStore().getString(key) == "1"
    }

    private fun markTipShown(): Boolean {
        return FileStore.getDefaultFileStore().save(key, "1")
    }

    /**
     * 展示tip
     * pop后响应：
     * 5s后消失
     * 点击页面后消失
     */
    private fun showTip(view: ImageView, activity: Activity) {
        view.post {
            // Dims the activity to 0.6 before the popup appears; the returned decor view is then
            // used both for the timeout and as the tap target.
            val decorView = ActivityDecorUtil.darkActivity(activity, true, 0.6f, 100, 0)
            val pop = showPop(view)
            val hide = {
                pop.dismiss()
                ActivityDecorUtil.darkActivity(activity, false, 0.0f, 100, 0)
            }
            // Hides the tip after 5200 ms even if the user never taps; hide also restores the
            // activity's brightness.
            decorView.postDelayed({
                hide()
            }, 5200)
            decorView.setOnClickListener { hide() }
        }
    }

    internal fun showPop(view: ImageView): PopupWindow {
        val pop = PopupWindow(view.context)
        pop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pop.contentView = view.context.inflateView(
            R.layout.ocr_layout_tip_entrance,
            view.parent as ViewGroup,
            false
        )
        pop.width = ViewGroup.LayoutParams.WRAP_CONTENT
        pop.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The negative 12dp y offset pulls the popup up so it overlaps the bottom edge of the
        // icon.
        pop.showAsDropDown(view, 0, SkinContext.dp2px(-12))
        return pop
    }


    fun onPrepareEnter(activity: Activity) {
        val loading = LoadingDialog.create(activity, true)
        loading.show()
        // Both callbacks dismiss the loading dialog first, so it closes whether the request
        // succeeds or fails.
        OCREntranceModel.getEquityInfo({
            loading.dismiss()
            val cardEquity = it.answercard == "1"
            val examEquity = it.topicset == "1"
            val homeworkEquity = it.paper == "1"
            // Needs control "1" plus at least one feature flag; e.g. control "1", answercard "0",
            // topicset "1", paper "0" gives only examEquity and proceeds, while control "0" always
            // shows the no-permission toast.
            if (it.control != "1" || (!cardEquity && !examEquity && !homeworkEquity)) {
                ToastUtils.show("用户暂无使用权限")
            } else {
                onEquityOK(activity, cardEquity, examEquity, homeworkEquity)
            }
        }, {
            loading.dismiss()
            // A null error message falls back to the generic network error toast.
            if (it != null) {
                ToastUtils.show(it)
            } else {
                ToastUtils.showNetworkError()
            }
        }, null)
    }

    private fun hasLessonShown(): Boolean {
        return "1" == FileStore.getDefaultFileStore().getString(keyLessonShown)
    }

    fun markLessonShown(): Boolean {
        return FileStore.getDefaultFileStore().save(keyLessonShown, "1")
    }

    internal fun onEquityOK(
        activity: Activity,
        cardEquity: Boolean,
        examEquity: Boolean,
        homeworkOK: Boolean
    ) {
        //先校验相机权限
        OkayPermission.requestPermission(
            activity,
            Manifest.permission.CAMERA,
            object : OkayPermissionResult {
                override fun onRefused() {
                    showPermissionDisableNotice(activity)
                }

                override fun onGranted() {
                    jumpToNextPage(activity, cardEquity, examEquity, homeworkOK)
                }

            })
    }

    fun jumpToNextPage(
        activity: Activity,
        cardEquity: Boolean,
        examEquity: Boolean,
        homeworkOK: Boolean
    ) {
        // 若原来展示过拍照引导，默认为已阅读，直接进入相机
        if (!hasLessonShown()) {
            OCRLessonActivity.launch(activity, cardEquity, examEquity, homeworkOK)
        } else {
            OCR_CameraActivity.start(activity, cardEquity, examEquity, homeworkOK)
        }
    }

    internal fun showPermissionDisableNotice(activity: Activity) {
        RemindDialog.showDialog(
            WeakReference(activity),
            7,
            true,
            "温馨提示",
            "您的相机功能好像有问题哦～\n去\"设置>权限>相机\"开启一下吧",
            "",
            "",
            "去设置",
            object : RemindDialog.RemindDialogCallback {
                override fun dialogCallBack(view: View, dialog: RemindDialog.BaseDialog) {
                    dialog.dismiss()
                    // Permission is not requested again here; after changing settings the user
                    // must tap the entrance again to go through the checks.
                    AppUtil.jumpToAppSystemSetting()
                }
            }
        )
    }
}
