/*
 * Turns payment URLs caught from a web page into native WeChat, Alipay or UnionPay payments and
 * reports the outcome through PayCallback. interceptUrl first checks whether the URL is an Alipay
 * H5 pay page. Otherwise it expects the custom scheme prefix followed by Base64-encoded JSON,
 * which it parses into a PaymentInfo and dispatches by pay_type. The payment objects keep the
 * PaymentInfo in singleton state, so a later result can choose between succ_url and loc_url as the
 * page to reload. Alipay takes two passes through interceptUrl: the first loads request_data as a
 * page, and the Alipay URL that page opens is caught by the first check on a later call.
 */
package com.lorvavik.phone.app.lib.common.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import com.alipay.sdk.app.PayTask
import com.lorvavik.phone.common.third.wx.CommonThirdWXApi
import com.lorvavik.phone.common.widgets.toast.toast
import com.tencent.mm.opensdk.modelpay.PayReq
import com.unionpay.UPPayAssistEx
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.HashMap
import kotlin.jvm.JvmStatic
import kotlin.text.Charsets
import org.json.JSONObject

object Pay {

    private const val pay_type_wx: String = "wxpay"
    private const val pay_type_ali: String = "alipay"
    private const val pay_type_union: String = "unionpay"

    /**
     * Only URLs starting with this prefix are treated as payment requests, and everything after it
     * is the Base64 payload.
     */
    private const val pay_scheme_start: String = "okaypay://okayapp?param="

    private fun isPaymentType(url: String?): Boolean {
        if (url == null || !url.startsWith(pay_scheme_start)) return false
        return true
    }

    private fun getParamsJson(url: String): String {
        // replace removes every occurrence of the prefix, not only the leading one; Base64.decode
        // throws IllegalArgumentException on bad input, which interceptUrl catches.
        val params = url.replace(pay_scheme_start, "")
        val bytes = Base64.decode(params, Base64.DEFAULT)
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * Returns null on any JSON error, including a missing pay_type or request_data because
     * getString throws, and when validParams rejects the result.
     */
    private fun parsePayParams(json: String): PaymentInfo? {
        return try {
            val jsonObject = JSONObject(json)
            val info = PaymentInfo()
            info.pay_type = jsonObject.getString("pay_type")
            info.request_data = jsonObject.getString("request_data")
            // optString returns an empty string for absent keys, so the emptiness checks below
            // skip decoding for missing URLs.
            info.succ_url = jsonObject.optString("succ_url")
            info.loc_url = jsonObject.optString("loc_url")
            // The URLs are percent-decoded after JSON parsing, so for example "%2Fok" becomes
            // "/ok".
            if (!TextUtils.isEmpty(info.succ_url)) info.succ_url = URLDecoder.decode(info.succ_url, "utf-8")
            if (!TextUtils.isEmpty(info.loc_url)) info.loc_url = URLDecoder.decode(info.loc_url, "utf-8")
            if (info.validParams()) info else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns true when the URL was consumed as a payment and should not be loaded, and false to
     * let normal loading continue. The Alipay check runs before the prefix test so that Alipay pay
     * pages are handled here.
     */
    fun interceptUrl(activity: Activity, url: String, callback: PayCallback): Boolean {
        if (AliPay.isOpenClientPayUrl(activity, url)) return AliPay.paySecondStep(activity, url, callback)
        if (!isPaymentType(url)) return false
        val paramsJson = try {
            getParamsJson(url)
        } catch (e: IllegalArgumentException) {
            return false
        }
        val info = parsePayParams(paramsJson) ?: return false
        // An unknown pay_type falls through to false, so the URL loads normally.
        return if (pay_type_wx == info.pay_type) {
            WXPay.pay(activity, info, callback)
        } else if (pay_type_ali == info.pay_type) {
            AliPay.payFirstStep(activity, info, callback)
        } else if (pay_type_union == info.pay_type) {
            UnionPay.pay(activity, info, callback)
        } else false
    }

    class PaymentInfo {
        var pay_type: String? = null
        var request_data: String? = null
        var succ_url: String? = null
        var loc_url: String? = null

        fun validParams(): Boolean {
            if (TextUtils.isEmpty(pay_type)) return false
            if (TextUtils.isEmpty(request_data)) return false
            // Alipay may omit succ_url because its success reload URL comes from the Alipay
            // result, while the other types reload succ_url after payment.
            if (pay_type != pay_type_ali && TextUtils.isEmpty(succ_url)) return false
            return true
        }
    }

    /**
     * onLoadUrl asks the host to load a URL, which only the Alipay first step uses. onPayResult
     * reports success and the URL to reload, which may be null or empty.
     */
    interface PayCallback {
        fun onLoadUrl(url: String?)
        fun onPayResult(paySuccess: Boolean, reloadUrl: String?)
    }

    /**
     * 银联支付
     *
     */
    object UnionPay {
        /**
         * Shared between pay and onActivityResult, so a new pay overwrites the previous request.
         */
        private var info: PaymentInfo? = null
        /**
         * Held weakly; if the callback has been collected, the result is dropped and
         * onActivityResult returns false.
         */
        private var callback: WeakReference<PayCallback>? = null
        fun pay(activity: Activity?, info: PaymentInfo, callback: PayCallback): Boolean {
            UnionPay.info = info
            UnionPay.callback = WeakReference(callback)
            UPPayAssistEx.startPay(activity, null, null, info.request_data, "00")
            return true
        }

        /**
         * Expects the result Intent of the activity that called pay. Both success and fail reload
         * succ_url, while cancel and any other value reload loc_url. Returns true only when a
         * callback received the result.
         */
        fun onActivityResult(data: Intent?): Boolean {
            if (data == null) return false
            val extras: Bundle?
            try {
                extras = data.extras
                if (extras == null) return false
                val pay_result = extras.getString("pay_result") //通过Intent取得拨打插件后的消费结果
                if (TextUtils.isEmpty(pay_result)) return false
                if (callback != null && info != null) {
                    val getCallback = callback!!.get()
                    if (getCallback != null) {
                        if (pay_result.equals("success", ignoreCase = true)) {
                            getCallback.onPayResult(true, info!!.succ_url)
                        } else if (pay_result.equals("fail", ignoreCase = true)) {
                            getCallback.onPayResult(false, info!!.succ_url)
                        } else if (pay_result.equals("cancel", ignoreCase = true)) {
                            getCallback.onPayResult(false, info!!.loc_url)
                        } else {
                            getCallback.onPayResult(false, info!!.loc_url)
                        }
                        return true
                    }
                }
            } catch (e: Exception) {
                return false
            }
            return false
        }
    }

    /**
     * 支付宝支付
     *
     */
    object AliPay {
        private var paymentInfo: PaymentInfo? = null
        /**
         * Posts results from the background payment thread back to the main thread.
         */
        private val handler = Handler(Looper.getMainLooper())

        /**
         * A non-empty order string from a new PayTask means the URL is an Alipay pay page.
         */
        fun isOpenClientPayUrl(activity: Activity?, url: String?): Boolean {
            val task = PayTask(activity)
            val orderInfo = task.fetchOrderInfoFromH5PayUrl(url)
            //如果是支付宝地址，返回值不为空，可以调起app
            return !TextUtils.isEmpty(orderInfo)
        }

        /**
         * Repeats the detection with a fresh task, then calls h5Pay on a worker thread because it
         * blocks until the payment ends. The paymentInfo saved by payFirstStep supplies loc_url on
         * cancel, and other outcomes reload the returnUrl from Alipay.
         */
        fun paySecondStep(activity: Activity?, url: String?, callback: PayCallback): Boolean {
            val task = PayTask(activity)
            val orderInfo = task.fetchOrderInfoFromH5PayUrl(url)
            //如果是支付宝地址，返回值不为空，可以调起app
            if (TextUtils.isEmpty(orderInfo)) return true
            Thread {
                // 调用支付接口，获取支付结果
                val result = task.h5Pay(orderInfo, true)
                val url = result.returnUrl
                val status = result.resultCode //返回状态码
                handler.post {
                    if (status.equals("6001", ignoreCase = true)) {
                        // 6001: 用户取消支付
                        callback.onPayResult(false, if (paymentInfo == null) "" else paymentInfo!!.loc_url)
                    } else if (status.equals("9000", ignoreCase = true)) {
                        // 9000: 支付成功
                        callback.onPayResult(true, url)
                    } else {
                        callback.onPayResult(false, url)
                    }
                }
            }.start()
            return true
        }

        /**
         * Does not start a payment. It only loads request_data and saves info for the cancel case
         * in paySecondStep.
         */
        fun payFirstStep(activity: Activity?, info: PaymentInfo, callback: PayCallback): Boolean {
            callback.onLoadUrl(info.request_data)
            paymentInfo = info
            return true
        }

    }

    /**
     * 微信支付
     *
     */
    object WXPay {
        private var info: PaymentInfo? = null
        private var callback: WeakReference<PayCallback>? = null
        fun pay(activity: Activity, info: PaymentInfo, callback: PayCallback): Boolean {
            //微信支付
            val kvs = getRequestMap(info)
            // Returning true still consumes the URL even though no payment starts.
            if (kvs == null || kvs.isEmpty()) return true
            if (!CommonThirdWXApi.getInstance().isWXAppInstalled()) {
                toast("未安装微信")
                return true
            }
            WXPay.info = info
            WXPay.callback = WeakReference(callback)
            return pay(kvs)
        }

        /**
         * Parses request_data as query-style pairs; for example "appid=x&sign=y=z&bad" gives
         * {appid=x, sign=y=z}. Only the first '=' splits, and pairs with an empty key or value are
         * dropped. Returns null when the data has no '=' at all.
         */
        private fun getRequestMap(info: PaymentInfo): Map<String, String>? {
            val data = info.request_data!!
            if (!data.contains("=")) return null
            val kvs = data.split("&").map { it }
            val map: MutableMap<String, String> = HashMap(15, 1f)
            for (kv in kvs) {
                if (kv.contains("=")) {
                    val k = kv.substring(0, kv.indexOf("="))
                    val v = kv.substring(kv.indexOf("=") + 1, kv.length)
                    if (k.isNotEmpty() && v.isNotEmpty()) map[k] = v
                }
            }
            return map
        }

        /**
         * Fields whose keys are missing from the map stay null. Returns the result of sendReq, or
         * false when no WeChat API is available.
         */
        fun pay(mapPay: Map<String, String>): Boolean {
            val wxApi = CommonThirdWXApi.getInstance().wxApi ?: return false
            val req = PayReq()
            req.appId = mapPay["appid"]
            req.partnerId = mapPay["partnerid"]
            req.prepayId = mapPay["prepay_id"]
            req.packageValue = "Sign=WXPay"
            req.nonceStr = mapPay["noncestr"]
            req.timeStamp = mapPay["timestamp"]
            req.sign = mapPay["sign"]
            return wxApi.sendReq(req)
        }

        /**
         * A cancel always reports failure and reloads loc_url; otherwise success decides the flag
         * and succ_url is reloaded. Does nothing if pay never stored state or the callback has
         * been collected.
         */
        @JvmStatic
        fun notifyPayResult(cancel: Boolean, success: Boolean) {
            if (callback == null || info == null) return
            val getCallback = callback!!.get() ?: return
            val result = !cancel && success
            getCallback.onPayResult(result, if (cancel) info!!.loc_url else info!!.succ_url)
        }
    }
}
