/*
 * Adapts the host app's services to the interfaces the Magic SDK expects, then hands them all to
 * MagicSDKInterface in one setup call. Toasts, loading dialogs, uploads, HTTP, network checks,
 * debounced clicks, view containers, permission prompts and endpoint paths are each wrapped in a
 * small anonymous object. HTTP is the main path: the SDK calls post, the delegate adds the current
 * user's ids and token, the SDK adds its own fields, and HttpTask sends the request. The reply is
 * either parsed into the SDK's bean type or turned into an error message and code. initOrcSDK must
 * run before the SDK uses any of these hooks.
 */
package com.lorvavik.jx.libmiddle.ocr

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.common.base.ActivityLifecycleManager
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.jx.libmiddle.common.http.HttpTask
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams
import com.lorvavik.jx.widget.dialog.OrcLoadingDialog
import com.lorvavik.magic.sdk.IClickHelper
import com.lorvavik.magic.sdk.ILoading
import com.lorvavik.magic.sdk.ILoadingFactory
import com.lorvavik.magic.sdk.INetHelper
import com.lorvavik.magic.sdk.IPermissionRequester
import com.lorvavik.magic.sdk.IToastFactory
import com.lorvavik.magic.sdk.IUploader
import com.lorvavik.magic.sdk.IUploaderFactory
import com.lorvavik.magic.sdk.MagicSDKInterface
import com.lorvavik.magic.sdk.http.HttpCancel
import com.lorvavik.magic.sdk.http.IUrls
import com.lorvavik.magic.sdk.http.MagicHttpDelegate
import com.lorvavik.magic.sdk.http.MagicHttpHost
import com.lorvavik.magic.sdk.http.bean.HttpBaseBean
import com.lorvavik.magic.sdk.internal.value
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import org.json.JSONObject
import yzx.util.permission.OkayPermission
import yzx.util.permission.OkayPermissionResult

/**
 * Singleton, so every adapter exists at most once per process and is shared by every SDK caller.
 */
object MagicOcr {
    /**
     * Each lazy adapter is built the first time it is read, which in practice is when initOrcSDK
     * passes it to the SDK.
     */
    private val toast by lazy {
        object : IToastFactory {
            override fun longToast(context: Context, msg: CharSequence) {
                ToastUtils.longToast(context, msg.toString())
            }

            override fun toast(context: Context, msg: CharSequence) {
                ToastUtils.show(context, msg.toString())
            }

            override fun toastNetworkError() {
                com.lorvavik.jx.core.exts.toastNetworkError()
            }

            override fun toastOnFailed(msg: CharSequence?) {
                com.lorvavik.jx.core.exts.toastOnFailed(msg?.toString())
            }
        }
    }

    /**
     * Every newLoading call creates a fresh OrcLoadingDialog tied to the given activity, so
     * dialogs are never shared between screens.
     */
    private val loadingStyle by lazy {
        object : ILoadingFactory {
            override fun newLoading(activity: Activity): ILoading {
                return OrcLoadingDialog(activity)
            }

        }
    }

    /**
     * The factory hands out a new UploaderBridge on each call, so separate uploads do not share an
     * uploader.
     */
    private val uploaderFactory by lazy {
        object : IUploaderFactory {
            override fun newUploader(): IUploader {
                return UploaderBridge()
            }
        }
    }

    private val httpDelegate by lazy {
        object : MagicHttpDelegate {
            /**
             * A new HttpHostBridge is created on every call rather than cached.
             */
            override fun getMagicHttpHost(): MagicHttpHost {
                return HttpHostBridge()
            }

            override fun <T : HttpBaseBean> post(
                clazz: Class<T>,
                url: String,
                onFillParams: (JSONObject) -> Unit,
                cancelHandle: HttpCancel,
                onSuccess: (T) -> Unit,
                onFailed: (errorMsg: String, errorCode: Int) -> Boolean
            ) {
                // User ids and token fall back to empty strings when absent, so these keys are
                // always present in the request.
                val params = RequestParams().apply {
                    put("uid", OkayUser.getInstance().userId ?: "")
                    put("studentId", OkayUser.getInstance().childId ?: "")
                    put("token", OkayUser.getInstance().token ?: "")
                }
                // Runs after the defaults are set, so the SDK's callback receives a params object
                // that already holds uid, studentId and token.
                onFillParams(params)
                HttpTask.getInstance()
                    .post(
                        Urls.BASE_URL,
                        url,
                        params,
                        object : BaseHttpCallListener() {
                            override fun onSuccess(jsonObject: JSONObject?) {
                                // The response is turned back into text and parsed by fastjson
                                // into the SDK's bean class.
                                val detail = JSON.parseObject("$jsonObject", clazz)
                                // A transport-level success can still be a business failure: only
                                // ecode 0 reaches onSuccess, and any other code goes to onFailed
                                // with the server's emsg.
                                if (detail.ecode == 0) {
                                    onSuccess(detail)
                                } else {
                                    onFailed(detail.emsg, detail.ecode)
                                }
                            }

                            override fun onFailed(requestError: RequestError?) {
                                // An ecode of 1 is replaced by the app's localized network-error
                                // string; any other error keeps its own emsg, passed through
                                // value().
                                val errorMsg = if (requestError?.ecode == 1) {//网络异常
                                    LibMiddleApplicationLogic.getInstance().app.resources.getString(R.string.data_load_error_net)
                                } else {
                                    requestError?.emsg.value()
                                }
                                onFailed(errorMsg, requestError?.ecode.value())
                            }

                        }
                    )
            }

        }
    }

    /**
     * Reads AppUtil.isNetworkConnected() on every access, so the SDK always sees the current state
     * instead of a cached value.
     */
    private val netHelper by lazy {
        object : INetHelper {
            override val isConnected: Boolean
                get() = AppUtil.isNetworkConnected()
        }
    }

    private val clickHelper by lazy {
        object : IClickHelper {
            /**
             * Routes the SDK's click handler through clickJitter with the caller's interval, so
             * repeated taps within that interval are handled by clickJitter's debounce.
             */
            override fun setOnClickListener2(view: View, interval: Int, l: (v: View) -> Unit) {
                view.clickJitter(interval) { l(it) }
            }
        }
    }

    /**
     * The lazy initializer is supplied as an existing object instead of a lambda.
     */
    private val viewContainerHelper by lazy(MagicOcrViewContainerHelperClosure2)

    private val permissionRequester by lazy {
        object : IPermissionRequester {
            /**
             * Turns the permission callback pair into a single Boolean: true when granted, false
             * when refused.
             */
            override fun request(activity: Activity, p: String, cb: (Boolean) -> Unit) {
                OkayPermission.requestPermission(activity, p, object : OkayPermissionResult {
                    override fun onGranted() {
                        cb(true)
                    }

                    override fun onRefused() {
                        cb(false)
                    }
                })
            }

        }
    }

    /**
     * These are not lazy and are created with the object. The paths carry no host, because the
     * delegate's post sends its url under Urls.BASE_URL.
     */
    private val urls = object : IUrls {

        override val clapScan: String
            get() = "sapi/content/teacher_magic/photo_recognition"
        override val clapRecordUrl: String
            get() = "sapi/content/teacher_magic/history_list"
        override val clapDetailUrl: String
            get() = "sapi/content/teacher_magic/photo"
        override val clapKListUrl: String
            get() = "sapi/content/teacher_magic/point_list"
        override val clapCommit: String
            get() = "sapi/content/teacher_magic/submit"
        override val jkInstructionScan: String
            get() = "sapi/content/teacher_instruct/photo_recognition"
        override val jkInstructionCommit: String
            get() = "sapi/content/teacher_instruct/submit"
        override val jkInstructionList: String
            get() = "sapi/content/teacher_instruct/list"
        override val jkAnalysisResultUrl: String
            get() = "sapi/content/teacher_instruct/photo"
        override val jkInstructionState: String
            get() = "sapi/content/teacher_instruct/status"
        override val jkDetailUrl: String
            get() = "sapi/content/teacher_instruct/detail"
        override val jkRecordUrl: String
            get() = "sapi/content/teacher_instruct/history_list"
        override val jkNoticeMessage: String
            get() = "sapi/content/teacher_instruct/notice_carousel"
        override val fetchNewTaskUrl: String
            get() = "sapi/content/magic/notice"

    }

    /**
     * Call once with the Application. Each call registers another ActivityLifecycleManager, so
     * calling it again would stack lifecycle callbacks.
     */
    fun initOrcSDK(context: Application) {
        // Registered before the SDK is initialized, so activities started from then on are
        // tracked.
        context.registerActivityLifecycleCallbacks(ActivityLifecycleManager())
        // Init comes first, and each setter after it replaces one SDK hook with the adapters
        // above.
        MagicSDKInterface.init(context)
        MagicSDKInterface.setToastFactory(toast)
        MagicSDKInterface.setLoadingFactory(loadingStyle)
        MagicSDKInterface.setUploaderFactory(uploaderFactory)
        MagicSDKInterface.setHttpDelegate(httpDelegate)
        MagicSDKInterface.setNetHelper(netHelper)
        MagicSDKInterface.setClickHelper(clickHelper)
        MagicSDKInterface.setViewContainerHelper(viewContainerHelper)
        MagicSDKInterface.setPermissionRequester(permissionRequester)
        MagicSDKInterface.setUrls(urls)
        // Turns off mock mode, so the SDK uses the real HTTP delegate and URLs set above.
        MagicSDKInterface.setMock(false)
    }

}
