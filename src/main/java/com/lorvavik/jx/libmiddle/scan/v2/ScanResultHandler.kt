/*
 * Runs each scanned code through an ordered chain of handler lambdas and stops at the first one
 * that returns true. The order decides precedence: the network check runs first, then
 * child-binding codes, then the domain filter, then sign-up codes, then other http links, and
 * finally a catch-all. Rejecting handlers share one routine: they notify the optional loading
 * listener, show a toast, vibrate and restart recognition after a delay.
 */
package com.lorvavik.jx.libmiddle.scan.v2

import android.annotation.SuppressLint
import android.text.TextUtils
import cn.bingoogolapple.qrcode.zbar.ZBarView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.utils.SystemUtil
import com.lorvavik.jx.core.utils.UrlDomainUtil
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.common.utils.AppBus
import com.lorvavik.jx.libmiddle.controller.DispenseActivityController
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData

/**
 * 使用责任链模式，处理扫描结果返回的各种不同业务逻辑
 */
@SuppressLint("DefaultLocale")
object ScanResultHandler {
    /**
     * Set by addLoadingEndListener; each registration replaces the previous listener. While it is
     * null, completion notifications are skipped.
     */
    private var loadingListener: LoadingEndListener? = null
    /**
     * Each lambda returns true to claim the result and end the chain, or false to pass it to the
     * next lambda.
     */
    private val tasks = ArrayList<(OkayScanActivity, String?, ZBarView) -> Boolean>()

    init {
        // 是否有网络
        tasks.add { _, _, scanView ->
            AppBus.getInstance().post(BusEventMineData(12, ""))
            val isNetErr = !AppUtil.isNetworkConnected()
            if (isNetErr) {
                //无网络
                loadingListener?.complete()
                ToastUtils.showNetworkError()
                SystemUtil.vibrate(AppContext.getContext())
                delayStartSpot(scanView)
            }
            // Returns true while offline, so no later handler sees the result.
            isNetErr
        }
        // 裸码类型孩子信息绑定
        tasks.add { act, result, scanView ->
            val isDlmBind = result?.contains("okayapp_bind_child_info=") == true
            if (isDlmBind) {
                try {
                    loadingListener?.complete()
                    // Keeps the text after the first marker, so "x?okayapp_bind_child_info=abc"
                    // yields "abc". A failure here is caught and shown as an invalid code.
                    val bindChild = result!!.split("okayapp_bind_child_info=")[1]
                    OkRouter.getInstance().build("/parents/child/info/bind").withString("secret_str", bindChild).navigation(act)
                } catch (e: Exception) {
                    loadingListener?.complete()
                    ToastUtils.show("二维码信息有误")
                    SystemUtil.vibrate(AppContext.getContext())
                    delayStartSpot(scanView)
                }
            }
            isDlmBind
        }
        // 是否是指定域名
        tasks.add { _, result, scanView ->
            val isNotTarget = !UrlDomainUtil.isSelectDomainName(result)
            if (isNotTarget) {
                //非指定的域名
                loadingListener?.complete()
                ToastUtils.show("无法识别二维码")
                SystemUtil.vibrate(AppContext.getContext())
                delayStartSpot(scanView)
            }
            isNotTarget
        }
        // 扫描报名二维码
        tasks.add { act, result, scanView ->
            val param = OpenScanUtil.getUrlValueByName(result!!, "okapp_comn_scan=")
            // Claims only links that start with "http", in any case, and carry a non-empty
            // okapp_comn_scan value. Only the value "1001" is acted on; any other value is
            // rejected.
            val isTarget = result.toLowerCase().startsWith("http") && !TextUtils.isEmpty(param)
            if (isTarget) {
                val relId = OpenScanUtil.getUrlValueByName(result, "code=")
                when (param) {
                    "1001" -> {
                        AppUtil.setJoinClassSource(true)
                        // The callback ends loading and resumes scanning once the join-class
                        // request finishes.
                        OpenScanUtil.requestJoinClass(act, relId) {
                            loadingListener?.complete()
                            delayStartSpot(scanView)
                        }
                    }
                    else -> {
                        loadingListener?.complete()
                        ToastUtils.show("无法识别二维码")
                        SystemUtil.vibrate(AppContext.getContext())
                        delayStartSpot(scanView)
                    }
                }
            }
            isTarget
        }
        // 扫描邮箱二维码
        tasks.add { act, result, _ ->
            val isTarget = result != null && result.toLowerCase().startsWith("http")
            if (isTarget) {
                DispenseActivityController.goScanMailActivity(act, result, "", false)
            }
            isTarget
        }
        // 其他二维码
        tasks.add { _, _, scanView ->
            ToastUtils.show("无法识别二维码")
            SystemUtil.vibrate(AppContext.getContext())
            delayStartSpot(scanView)
            // Always true, so every scan that gets this far ends the chain here.
            true
        }
    }

    // 延迟后重新开始识别
    private fun delayStartSpot(scanView: ZBarView) {
        // Waits 1300 ms, then restarts only if the view is still attached; any exception from the
        // restart is swallowed.
        scanView.postDelayed({
            if (scanView.isAttachedToWindow) {
                try {
                    scanView.startSpotAndShowRect()
                } catch (e: Exception) {
                }
            }
        }, 1300)
    }

    /**
     * 扫描结果回调
     */
    fun handle(activity: OkayScanActivity, result: String, scanView: ZBarView) {
        // Invokes the tasks in order and breaks at the first true. Because the last task always
        // returns true, exactly one task claims each result.
        for (i in 0 until tasks.size) {
            if (tasks[i].invoke(activity, result, scanView)) {
                break
            }
        }
    }

    fun addLoadingEndListener(listener: LoadingEndListener) {
        loadingListener = listener
    }

    interface LoadingEndListener {
        fun complete()
    }

}
