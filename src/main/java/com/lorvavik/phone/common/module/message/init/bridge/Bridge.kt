/*
 * Connects this app's HTTP, click-debounce, toast and file-upload services to the shared bridge
 * SDK. It also registers a handler that opens the complaint selector screen when IM asks for it.
 * init must run first with the Application, and it hands each lazily built object to
 * BridgeSDKInterface. The HTTP delegate adds parameters, picks a host from the URL text and sends
 * the request through HttpTask. It parses the JSON reply into the caller's bean class and calls
 * onSuccess only when ecode is exactly 0, otherwise onFailed.
 */
package com.lorvavik.phone.common.module.message.init.bridge

import android.app.Application
import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.http.oldhttp.BaseHttpCallListener
import com.lorvavik.phone.app.lib.common.http.oldhttp.HttpTask
import com.lorvavik.phone.app.lib.common.http.oldhttp.RequestParams
import com.lorvavik.phone.bridge.BridgeSDKInterface
import com.lorvavik.phone.bridge.IClickHelper
import com.lorvavik.phone.bridge.IToastFactory
import com.lorvavik.phone.bridge.IUploader
import com.lorvavik.phone.bridge.IUploaderFactory
import com.lorvavik.phone.bridge.http.HttpCancel
import com.lorvavik.phone.bridge.http.HttpDelegate
import com.lorvavik.phone.bridge.http.bean.HttpBaseBean
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.module.message.ui.activity.IMComplaintSelectorActivity
import com.lorvavik.phone.common.module.message.utlis.UserInfoHelp
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.toast.longToast
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.im.api.IMApi
import org.json.JSONObject

object Bridge {
    /**
     * Reading each lazy property here is what first builds its object, so every delegate exists
     * once init returns.
     */
    fun init(context: Application) {
        BridgeSDKInterface.init(context)
        BridgeSDKInterface.setHttpDelegate(httpDelegate)
        BridgeSDKInterface.setClickHelper(clickHelper)
        BridgeSDKInterface.setToastFactory(toast)
        BridgeSDKInterface.setUploaderFactory(uploaderFactory)

        // The five complaint arguments are forwarded unchanged and in the same order to the
        // activity's openThis.
        IMApi.bridge.setJumpIMComplaintInvoker { context, complainer, complainerId, beComplainer, beComplainerId ->
            IMComplaintSelectorActivity.openThis(context, complainer, complainerId, beComplainer, beComplainerId)
        }
    }

    private val uploaderFactory by lazy {
        object : IUploaderFactory {
            /**
             * Each call builds a new UploaderBridge, so no uploader object is shared between
             * callers.
             */
            override fun newUploader(): IUploader {
                return UploaderBridge()
            }
        }
    }

    private val httpDelegate by lazy {
        object : HttpDelegate {
            override fun <T : HttpBaseBean> post(
                clazz: Class<T>,
                url: String,
                onFillParams: ((httpParam: JSONObject) -> Unit),
                cancelHandle: HttpCancel,
                onSuccess: (data: T) -> Unit,
                onFailed: (msg: String, code: Int) -> Boolean
            ) {
                // RequestParams is passed below where a JSONObject is expected, so it must be a
                // JSONObject subtype. The caller's onFillParams writes into the same object that
                // already holds uid, studentId and token.
                val params = RequestParams()
                params.put("uid", UserInfoHelp.getStudentOrParentUid())
                params.put("studentId", UserInfoHelp.getStudentId())
                params.put("token", UserInfoHelp.getStudentOrParentToken())

                onFillParams.invoke(params)

                // The host is chosen by plain substring match. For example, a url containing
                // "im/kefu" goes to the IM middle host, and any other url goes to the base host.
                val host = if (url.contains("im/kefu")) OkayUrls.getImMiddleHost() else OkayUrls.getBaseHost()
                //  cancelHandle: HttpCancel handle取消请求的  先忽略

                HttpTask.getInstance().post(host, url, params, object : BaseHttpCallListener() {

                    override fun onSuccess(jsonObject: JSONObject?) {
                        // The reply is turned into a string and parsed into the caller's class, so
                        // the bean's field names must match the reply's JSON keys.
                        val parse: T = JSON.parseObject("$jsonObject", clazz)
                        // A missing ecode counts as failure just like a nonzero one. Only ecode 0
                        // reaches onSuccess, and the Boolean returned by onFailed is not used
                        // here.
                        if (parse.ecode == null || parse.ecode != 0) {
                            onFailed.invoke(parse.emsg, parse.ecode)
                        } else {
                            onSuccess.invoke(parse)
                        }
                    }

                    override fun onFailed(requestError: RequestError?) {
                        // The message depends on connectivity when the failure arrives, not on the
                        // error itself. The code falls back to -1 when requestError is null.
                        val errorMsg = if (NetUtils.isNetworkConnected()) {
                            "服务加载异常"
                        } else {
                            "网络不给力"
                        }
                        onFailed.invoke(
                            errorMsg,
                            requestError?.ecode ?: -1
                        )
                    }
                }, true)
            }

            /**
             * Unlike post, this path adds no identity parameters, so only what onFillParams puts
             * in the map is sent. It also calls HttpTask without the trailing true flag.
             */
            override fun <T : HttpBaseBean> get(
                clazz: Class<T>,
                url: String,
                onFillParams: (httpParam: Map<String, String>) -> Unit,
                cancelHandle: HttpCancel,
                onSuccess: (data: T) -> Unit,
                onFailed: (msg: String, code: Int) -> Boolean
            ) {
                val params: MutableMap<String, String> = mutableMapOf()

                onFillParams.invoke(params)

                // The host switches to the IM middle host when the url contains "chatSession", and
                // otherwise uses the base host.
                val host = if (url.contains("chatSession")) OkayUrls.getImMiddleHost() else OkayUrls.getBaseHost()
                //  cancelHandle: HttpCancel handle取消请求的  先忽略

                HttpTask.getInstance().get(host, url, params, object : BaseHttpCallListener() {

                    override fun onSuccess(jsonObject: JSONObject?) {

                        val parse = JSON.parseObject("$jsonObject", clazz)
                        if (parse.ecode == null || parse.ecode != 0) {
                            onFailed.invoke(parse.emsg, parse.ecode)
                        } else {
                            onSuccess.invoke(parse)
                        }

                    }

                    override fun onFailed(requestError: RequestError?) {

                        val errorMsg = if (NetUtils.isNetworkConnected()) {
                            "服务加载异常"
                        } else {
                            "网络不给力"
                        }
                        onFailed.invoke(
                            errorMsg,
                            requestError?.ecode ?: -1
                        )
                    }
                })
            }

        }
    }

    private val clickHelper by lazy {
        object : IClickHelper {
            override fun setOnClickListener2(
                view: View,
                interval: Int,
                l: (view: View) -> Unit
            ) {
                // The interval is passed straight to clickJitter, and the clicked view is handed
                // back to the bridge's lambda.
                view.clickJitter(interval) {
                    l.invoke(it)
                }
            }
        }
    }

    /**
     * The Context arguments are not used, because the local toast helpers take only the text.
     */
    private val toast by lazy {
        object : IToastFactory {

            override fun longToast(context: Context, msg: CharSequence) {
                toast(msg.toString())
            }

            override fun toast(context: Context, msg: CharSequence) {
                longToast(msg.toString())
            }

            override fun toastNetworkError() {
                // This shows the same offline text that the HTTP delegate reports when no network
                // is connected.
                toast("网络不给力")
            }

            override fun toastOnFailed(msg: CharSequence?) {
                toast("$msg")
            }

        }
    }
}
