/*
 * Helpers around the scan entry point and joining a class by code. openScanPage asks for the
 * camera permission and either opens the scan screen or falls back to a dialog that leads to the
 * system settings. requestJoinClass branches on whether a child is bound: unbound users get a
 * prompt that leads to the relation page, and bound users have the code sent to the server, with
 * the result shown in a Flutter page. The caller's complete callback runs after a dialog button or
 * the server reply is handled.
 */
package com.lorvavik.jx.libmiddle.scan.v2

import android.Manifest
import android.app.Activity
import android.view.View
import com.alibaba.fastjson.JSON
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.base.AppPageRecord
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.widget.dialog.AgreementDialog
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.AccountManager
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.common.entity.ClasscodeCommitResponse
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener
import com.lorvavik.jx.libmiddle.common.utils.AppBus
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData
import com.lorvavik.jx.libmiddle.flutter.v2.FlutterPageRoute
import yzx.util.permission.OkayPermission
import yzx.util.permission.OkayPermissionResult
import java.lang.ref.WeakReference

object OpenScanUtil {

    /**
     * The scan activity opens only from onGranted; a refusal shows the camera notice instead.
     */
    fun openScanPage(activity: Activity) {
        OkayPermission.requestPermission(activity, Manifest.permission.CAMERA, object : OkayPermissionResult {
            override fun onGranted() {
                DispenseActivityUtil.goScanActivity(activity)
            }

            override fun onRefused() {
                showCameraPermissionDisableNotice(activity)
            }
        })
    }


    fun getUrlValueByName(url: String, name: String): String {
        // With no "?" in the url, indexOf gives -1, so the whole url is searched.
        val v = url.substring(url.indexOf("?") + 1)
        // dropLastWhile removes trailing empty pieces, such as the one left by a url ending in
        // "&".
        val split: List<String> = v.split("&").dropLastWhile { it.isEmpty() }
        for (s in split) {
            // Matching is by substring, so the first piece that contains name anywhere wins, and
            // every occurrence of name is stripped from it. For example, "a?id=5&code=x" with name
            // "code=" gives "x". With name "code" it gives "=x". If nothing matches, the result is
            // "".
            if (s.contains(name)) {
                return s.replace(name, "")
            }
        }
        return ""
    }


    fun showCameraPermissionDisableNotice(activity: Activity) {
        RemindDialog.showDialog(WeakReference(activity), 1,
                true, "温馨提示",
                "您的相机功能好像有问题哦～\n" + "去\"设置>权限>相机\"开启一下吧",
                "取消", "去设置", "", null, object : RemindDialog.RemindDialogCallback {
            // The left button only closes the dialog. The right button closes it and then opens
            // this app's system settings page.
            override fun dialogCallBack(view: View, dialog: RemindDialog.BaseDialog) {
                when (view.id) {
                    R.id.st_left -> {
                        dialog.dismiss()
                    }
                    R.id.st_right -> {
                        dialog.dismiss()
                        AppUtil.jumpToAppSystemSetting()
                    }
                }
            }
        })

    }


    /**
     * The title, message and button handling are the same as in showCameraPermissionDisableNotice.
     */
    fun showStoragePermissionDisableNotice(activity: Activity) {
        RemindDialog.showDialog(WeakReference(activity), 1,
                true, "温馨提示",
                "您的相机功能好像有问题哦～\n" + "去\"设置>权限>相机\"开启一下吧",
                "取消", "去设置", "", null, object : RemindDialog.RemindDialogCallback {
            override fun dialogCallBack(view: View, dialog: RemindDialog.BaseDialog) {
                when (view.id) {
                    R.id.st_left -> {
                        dialog.dismiss()
                    }
                    R.id.st_right -> {
                        dialog.dismiss()
                        AppUtil.jumpToAppSystemSetting()
                    }
                }
            }
        })

    }


    /**
     * 请求加入班级
     */
    fun requestJoinClass(activity: Activity, code: String, complete: () -> Unit) {
        if (OkaySystem.getInstance().isUnBind) {  //未关联
            AgreementDialog.createBackDialog(activity, true,
                    "加入小组，请先关联孩子", "取消", "立即关联", ""
                    , 2, object : AgreementDialog.CommonDialogCallback {
                override fun onClick(view: View, dialog: AgreementDialog) {
                    dialog.dismiss()
                    if (view.id == R.id.ll_agree_two_left) {
                        complete.invoke()
                    }
                    // The code is posted on the bus as event 12 before navigating to the relation
                    // page. complete runs after either button.
                    if (view.id == R.id.ll_agree_two_right) {
                        //跳关联页面
                        AppBus.getInstance().post(BusEventMineData(12, code))
                        OkRouter.getInstance().build("/parents/consultrelationactivity").navigation(activity)

                        complete.invoke()
                    }
                }
            }).showBackDialog()


        } else { //已关联
            //请求加入班级接口
            AccountManager.getInstance().commitClassCode(2, code, object : HttpCallListener<ClasscodeCommitResponse?> {
                override fun onSuccess(t: ClasscodeCommitResponse?) {
                    // A null response or meta fails this check and goes to the else branch.
                    if (t?.meta?.ecode == 0) {
                        // If ecode is 0 but data is null, the method returns here, so the confirm
                        // page, event 13 and complete are all skipped.
                        val json: String = t.data?.let { JSON.toJSON(it).toString() } ?: return
                        FlutterPageRoute.launchJoinClassConfirm(activity, json)
                        AppBus.getInstance().post(BusEventMineData(13, null))
                        complete.invoke()
                    } else {
                        // A non-zero ecode has its meta handed to ExceptionDisposition before
                        // complete runs.
                        ExceptionDisposition.getInstance().dispose(activity, t?.meta)
                        complete.invoke()
                    }
                }

                override fun onFailure(t: ClasscodeCommitResponse?) {
                    complete.invoke()
                }
            })
        }
    }


    fun finishOtherActivity(simpleName: String) {
        for (activity in AppPageRecord.getAll()) {
            val activitySimpleName: String = activity.javaClass.simpleName
            // Comparison is by simple class name only, so every recorded activity whose class has
            // that simple name stays open, whatever its package.
            if (activitySimpleName != simpleName) {
                activity.finish()
            }
        }
    }


}
