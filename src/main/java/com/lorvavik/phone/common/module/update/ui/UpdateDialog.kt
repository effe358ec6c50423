/*
 * Shows an update prompt for an AppVersion and then runs the APK download. A version type of 2
 * gets a single-button prompt the user cannot cancel; any other type gets a two-button prompt.
 * Both confirm buttons first ask for storage write permission, then start UpgradeDownLoad with
 * this object as its TaskListener. The single-button path also opens a force-update dialog, and
 * its instance is captured so that progress callbacks can move its bar. When the download ends,
 * the APK goes to InstallUtils, and every callback also updates the notification manager.
 */
package com.lorvavik.phone.common.module.update.ui

import android.Manifest
import android.app.Activity
import android.os.Environment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.lorvavik.phone.app.lib.common.dialog.OkayDoubleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.OkayForceUpdateDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.OkaySingleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.RemindDialog
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android_permission.PermissionRequester
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.module.update.AppVersion
import com.lorvavik.phone.common.module.update.DownLoadAppEvent
import com.lorvavik.phone.common.module.update.TaskListener
import com.lorvavik.phone.common.module.update.utils.InstallUtils
import com.lorvavik.phone.common.module.update.utils.UpdateApkNotificationManager
import com.lorvavik.phone.common.module.update.utils.UpgradeDownLoad
import com.lorvavik.phone.common.widgets.toast.toast

class UpdateDialog(var appVersion: AppVersion) : TaskListener {

    /**
     * Set only through dialogOffer on the force-update path, so on the two-button path progress
     * reaches only the notification.
     */
    private var forceUpdateDialog: RemindDialog.ForceUpdateDialog? = null

    /**
     * Replaced on each showUpdateDialog call; it receives false when the user postpones and true
     * once permission is granted.
     */
    private var installAppEvent: DownLoadAppEvent? = null

    fun showUpdateDialog(activity: Activity, installAppEvent: DownLoadAppEvent? = null) {
        this.installAppEvent = installAppEvent
        // value() turns a missing data or type into a non-null value, so anything other than 2,
        // including absent data, takes the two-button path.
        if (appVersion.data?.type.value() == 2) {
            val info = initSingleButtonDialog(activity, appVersion)
            okayDialog.showSingleButtonDialog(info)
        } else {
            val info = initDoubleButtonDialog(activity, appVersion)
            // info is never null here because the activity passed in is non-null.
            if (info != null) okayDialog.showDoubleButtonDialog(info)
        }
    }

    private fun initSingleButtonDialog(activity: Activity, appVersion: AppVersion): OkaySingleButtonDialogInfo {
        return OkaySingleButtonDialogInfo(activity).apply {
            title = appVersion.data?.title.value()
            content = appVersion.data?.prompt.value()
            cancelAble = false
            buttonText = "马上更新"
            onClick = {
                requestStoragePermission(activity) {
                    val forceInfo = initOkayForceUpdateDialog(activity, appVersion)
                    if (forceInfo != null) {
                        // Before the first show, forceUpdateDialog is still null, so this reset
                        // only reaches a dialog captured by an earlier show.
                        forceUpdateDialog?.updateProgress(0)
                        okayDialog.showForceUpdateDialog(forceInfo)
                    }
                    // The download starts even if no force dialog info was built, and the prompt
                    // is dismissed only after permission is granted.
                    UpgradeDownLoad.downLoad(appVersion.data?.url.value(), this@UpdateDialog)
                    it.dismiss()
                }
            }
        }
    }

    private fun initDoubleButtonDialog(
        activity: Activity?, appVersion: AppVersion
    ): OkayDoubleButtonDialogInfo? {
        var info: OkayDoubleButtonDialogInfo? = null
        if (activity != null) {
            info = OkayDoubleButtonDialogInfo(activity).apply {
                title = appVersion.data?.title.value()
                content = appVersion.data?.prompt.value()
                buttonTextLeft = "下次再说"
                buttonTextRight = "马上更新"
                onLeftClick = {
                    installAppEvent?.isDownLoad(false)
                    it.dismiss()
                }
                onRightClick = {
                    requestStoragePermission(activity) {
                        UpgradeDownLoad.downLoad(appVersion.data?.url.value(), this@UpdateDialog)
                        it.dismiss()
                    }
                }
            }
        }
        return info
    }

    private fun requestStoragePermission(
        activity: Activity, success: () -> Unit
    ) {
        // On denial only a toast appears and the prompt stays open, so the user can tap again.
        PermissionRequester.request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) { allow, _ ->
            if (allow) {
                // Reported before success runs, so the listener hears of the download before it
                // begins.
                installAppEvent?.isDownLoad(true)
                success()
            } else {
                toast("您已禁止授予“OK智慧教育“存储权限")
            }
        }
    }

    private fun initOkayForceUpdateDialog(activity: Activity?, appVersion: AppVersion): OkayForceUpdateDialogInfo? {
        var info: OkayForceUpdateDialogInfo? = null
        if (activity != null) {
            info = OkayForceUpdateDialogInfo(activity).apply {
                title = "更新中，请稍后…"
                buttonText = "重新更新"
                cancelAble = false
                // The dialog hands its own instance back here, which is how onProgress reaches it.
                dialogOffer = {
                    forceUpdateDialog = it
                }
                onClick = {
                    requestStoragePermission(activity) {
                        // A retry restarts only when no download is running, and it resets the bar
                        // to 0 first, so repeated taps never start parallel downloads.
                        if (!UpgradeDownLoad.isDownload) {
                            forceUpdateDialog?.updateProgress(0)
                            UpgradeDownLoad.downLoad(appVersion.data?.url.value(), this@UpdateDialog)
                        }
                    }
                }
            }
        }
        return info
    }

    override fun onStart(task: BaseDownloadTask?) {
        logE("start: ${task?.url}")
        UpdateApkNotificationManager.INSTANCE.start()
    }

    /**
     * current          当前下载进度
     * total            最大值
     */
    override fun onProgress(task: BaseDownloadTask?, current: Int, total: Int) {
        // Widened to Long so current * 100 cannot overflow Int for large files; for example,
        // current 5000000 and total 20000000 give 25.
        val progress = (current.toLong() * 100 / total.toLong()).toInt()
        forceUpdateDialog?.updateProgress(progress)
        UpdateApkNotificationManager.INSTANCE.update(current.toLong(), total.toLong())
    }

    override fun onEnd(task: BaseDownloadTask?) {
        logE("finish: ${task?.path}")
        // Installs from a fixed path built from external storage and UpgradeDownLoad.NAME, not
        // from task.path.
        InstallUtils.installApk(
            applicationGlobal, Environment.getExternalStorageDirectory().toString() + "/XDFXXT/" + UpgradeDownLoad.NAME
        )
        UpdateApkNotificationManager.INSTANCE.finish()
    }

    override fun onPaused(task: BaseDownloadTask?) {
        UpdateApkNotificationManager.INSTANCE.paused()
    }

    override fun onError(task: BaseDownloadTask?, message: String) {
        logE("error: $message")
        toast("新版本获取失败")
        // Only the notification is cancelled; the force dialog stays open, so its retry button can
        // start the download again.
        UpdateApkNotificationManager.INSTANCE.cancel()
    }


}
