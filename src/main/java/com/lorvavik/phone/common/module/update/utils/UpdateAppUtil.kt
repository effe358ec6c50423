/*
 * Asks the upgrade endpoint whether a newer build exists, tells the caller through installAppEvent
 * and may show an update dialog. The request carries the application ID and the logged-in parent's
 * uid and token, and those two can be null when getLoggedParentUserInfoOrNull returns null. The
 * reply is parsed as AppVersion. A nonzero code, a version code not above the installed one, or a
 * failed request each end with isDownLoad(false), and a toast appears only when the user started
 * the check. For automatic checks, a type 1 prompt is shown once per version because the version
 * is remembered in UpdateCache. Type 2 always shows the dialog.
 */
package com.lorvavik.phone.common.module.update.utils

import android.app.Activity
import com.lorvavik.okayapp_lib_http.http.utils.DeviceInfo
import com.lorvavik.phone.app.lib.common.constants.OkayConstants
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.update.AppVersion
import com.lorvavik.phone.common.module.update.DownLoadAppEvent
import com.lorvavik.phone.common.module.update.R
import com.lorvavik.phone.common.module.update.UpdateCache
import com.lorvavik.phone.common.module.update.ui.UpdateDialog
import com.lorvavik.phone.common.widgets.toast.toast
import com.p2m.core.P2M

object UpdateAppUtil {
    /**
     * 检查更新app
     *
     * @param activity 上下文 activity
     * @param isInitiative 是否是用户主动进行的  true 是 、false 不是系统自动检查
     * @param installAppEvent 安装/下载app
     */
    suspend fun checkForUpdate(
        activity: Activity,
        isInitiative: Boolean = false,
        installAppEvent: DownLoadAppEvent?
    ) {
        logE("start: checkForUpdate activity:${activity}")
        val params = RequestParams()
        params.apply {
            putParam("apppkg", OkayConstants.APPLICATION_ID)//包名
            putParam("uid", P2M.serviceOf(CommonAccount::class.java).getLoggedParentUserInfoOrNull()?.uid)
            putParam(
                "token",
                P2M.serviceOf(CommonAccount::class.java).getLoggedParentUserInfoOrNull()?.token
            )
        }
        logE("checkForUpdate ${params}")
        val result =
            HttpWrapper.postJsonWB("plus-okay-middle/sapi/plusapi/appupgrade/getdata")
                .addAll(params.toString())
                .toParser(object : SimpleParser<AppVersion>() {})
                .awaitResult {
                    // A nonzero code means the server rejected the request even though the HTTP
                    // call itself succeeded.
                    if (it.code != 0) {
                        logE("接口请求成功 code异常 ${it.code}")
                        if (isInitiative) {//手动检查更新
                            "网络不给力".toast()
                        }
                        installAppEvent?.isDownLoad(false)
                        return@awaitResult
                    }
                    // For example, a server versioncode of 105 against an installed 104 passes
                    // this check, while 104 or lower stops here.
                    if (it.data?.versioncode.value <= DeviceInfo.getVersionCode()) {
                        if (isInitiative) {//手动检查更新
                            "当前已是最新版本".toast()
                        }
                        logD("服务端返回versioncode <=本地apk version")
                        installAppEvent?.isDownLoad(false)
                        return@awaitResult
                    }
                    // Any other type, including null, falls through without calling
                    // installAppEvent.
                    when (it.data?.type) {
                        1 -> {//提示
                            logD("接口请求成功 versioncode${it.data?.versioncode}  本地保存 savedVersion  ${UpdateCache.savedVersion.value}")
                            // Automatic checks skip a version that has already been prompted for.
                            // A manual check always goes on to show the dialog.
                            if (!isInitiative && UpdateCache.savedVersion.value == it.data?.versioncode.value) {//是否是手动检查
                                logD("接口请求 成功 versioncode 与本地保存 savedVersion 相同 ${UpdateCache.savedVersion.value}")
                                installAppEvent?.isDownLoad(false)
                                return@awaitResult
                            }
                            //在设置里面更新版本号
                            UpdateCache.savedVersion.value = it.data?.versioncode.value
                            //显示弹窗更新
                            UpdateDialog(it).showUpdateDialog(activity, installAppEvent)
                        }
                        2 -> {//强制更新
                            // The forced-update dialog is given no event, so this true is the only
                            // signal the caller gets here.
                            installAppEvent?.isDownLoad(true)
                            UpdateDialog(it).showUpdateDialog(activity)
                        }
                    }
                }.getOrElse {
                    // 处理错误.
                    installAppEvent?.isDownLoad(false)
                    // The failure is logged, and only a check the user started shows the
                    // server-error toast.
                    logE("检查更新接口异常 $it")
                    if (isInitiative) {//手动检查更新
                        activity.getString(R.string.update_app_toast_servererror).value.toast()
                    }
                }


    }


}
