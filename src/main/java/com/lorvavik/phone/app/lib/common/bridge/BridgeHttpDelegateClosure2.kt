/*
 * Supplies the HttpDelegate that turns bridge HTTP requests into calls on HttpTask. Each request
 * picks a uid and, for the magic-camera feature, a studentId from AccountBridge, based on the
 * feature's type and its extra. It then lets the caller fill the params, chooses a host by feature
 * type and passes HttpTask a closure. That closure casts the result to the requested class and
 * replaces null failure values with defaults. POST sends uid, token and studentId along with the
 * caller's params, while GET sends only the map the caller fills.
 */
package com.lorvavik.phone.app.lib.common.bridge

import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.http.oldhttp.HttpTask
import com.lorvavik.phone.app.lib.common.http.oldhttp.RequestParams
import com.lorvavik.phone.common.bridge.BridgeHttpFeature
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.HttpDelegate
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean
import com.lorvavik.phone.im.core.IMLoginClientType
import com.lorvavik.phone.im.core.bridge.BridgeHttpForKeFu
import com.lorvavik.phone.ocr.api.OcrLoginClientType
import com.lorvavik.phone.ocr.bridge.BridgeHttpForMagicCamera
import org.json.JSONObject

/**
 * Acts as a factory function: each invoke builds a new anonymous delegate, and that delegate holds
 * no state between requests.
 */
internal object BridgeHttpDelegateClosure2 : () -> HttpDelegate {
    override fun invoke(): HttpDelegate {
        return object : HttpDelegate {
            override fun <T : HttpBaseBean> post(
                bridgeHttpFeature: BridgeHttpFeature<*>,
                clazz: Class<T>,
                url: String,
                onFillParams: (JSONObject) -> Unit,
                cancelHandle: HttpCancel,
                onSuccess: (T?) -> Unit,
                onFailed: (msg: String, code: Int) -> Boolean,
            ) {
                // These flags are computed once and reused below to choose the host.
                val isKeFu = bridgeHttpFeature is BridgeHttpForKeFu
                val isMagicCamera = bridgeHttpFeature is BridgeHttpForMagicCamera

                // The inner when expressions have no else branch, so they compile only because the
                // listed constants cover every value of that feature's extra type. For example, a
                // KeFu request with PHONE_STUDENT sends the student uid. Any other feature yields
                // null.
                val uid = when {
                    bridgeHttpFeature is BridgeHttpForKeFu -> when (bridgeHttpFeature.extra) {
                        IMLoginClientType.PHONE_PARENT -> AccountBridge.getParentUid()
                        IMLoginClientType.PHONE_STUDENT -> AccountBridge.getStudentUid()
                    }
                    bridgeHttpFeature is BridgeHttpForMagicCamera -> when (bridgeHttpFeature.extra) {
                        OcrLoginClientType.PARENT -> AccountBridge.getParentUid()
                        OcrLoginClientType.STUDENT -> AccountBridge.getStudentUid()
                    }
                    else -> null
                }

                // For a magic-camera STUDENT login, studentId equals uid. For PARENT, uid is the
                // parent and studentId is the parent's child, so the two differ.
                val studentId = when {
                    bridgeHttpFeature is BridgeHttpForMagicCamera -> when (bridgeHttpFeature.extra) {
                        OcrLoginClientType.PARENT -> AccountBridge.getParentChildUid()
                        OcrLoginClientType.STUDENT -> AccountBridge.getStudentUid()
                    }
                    else -> null
                }


                val params = RequestParams()
                params.put("uid", uid)
                params.put("token", AccountBridge.getToken())
                if (studentId != null) {
                    params.put("studentId", studentId)
                }
                // Identity fields go in first, and the caller's fields are added to the same
                // RequestParams object afterwards.
                onFillParams.invoke(params)

                // Features other than KeFu and magic camera get an empty host string.
                val hostUrl = when {
                    isKeFu -> OkayUrls.getImMiddleHost()
                    isMagicCamera -> OkayUrls.getBaseHost()
                    else -> ""
                }
                // clazz.cast throws ClassCastException if the parsed object is not a T, and a null
                // result passes through as null. On failure, a null msg becomes "" and a null code
                // becomes -1, and the Boolean returned by onFailed goes back to the closure.
                HttpTask.getInstance().post(hostUrl, url, params, BridgeHttpDelegatePostClosure2x1x1(
                    clazz,
                    { onSuccess(clazz.cast(it)) },
                    { msg, code -> onFailed(msg.orEmpty(), code ?: -1) }
                ), true)
            }

            /**
             * Follows the same feature checks as post, but uses a String map instead of
             * RequestParams.
             */
            override fun <T : HttpBaseBean> get(
                bridgeHttpFeature: BridgeHttpFeature<*>,
                clazz: Class<T>,
                url: String,
                onFillParams: (params: MutableMap<String, String>) -> Unit,
                cancelHandle: HttpCancel,
                onSuccess: (T?) -> Unit,
                onFailed: (msg: String, code: Int) -> Boolean,
            ) {
                val isKeFu = bridgeHttpFeature is BridgeHttpForKeFu
                val isMagicCamera = bridgeHttpFeature is BridgeHttpForMagicCamera

                val uid = when {
                    bridgeHttpFeature is BridgeHttpForKeFu -> when (bridgeHttpFeature.extra) {
                        IMLoginClientType.PHONE_PARENT -> AccountBridge.getParentUid()
                        IMLoginClientType.PHONE_STUDENT -> AccountBridge.getStudentUid()
                    }
                    bridgeHttpFeature is BridgeHttpForMagicCamera -> when (bridgeHttpFeature.extra) {
                        OcrLoginClientType.PARENT -> AccountBridge.getParentUid()
                        OcrLoginClientType.STUDENT -> AccountBridge.getStudentUid()
                    }
                    else -> null
                }

                val studentId = when {
                    bridgeHttpFeature is BridgeHttpForMagicCamera -> when (bridgeHttpFeature.extra) {
                        OcrLoginClientType.PARENT -> AccountBridge.getParentChildUid()
                        OcrLoginClientType.STUDENT -> AccountBridge.getStudentUid()
                    }
                    else -> null
                }

                // Only the entries the caller adds are sent; no uid or token is put into this map.
                val params = mutableMapOf<String, String>()
                onFillParams.invoke(params)

                val hostUrl = when {
                    isKeFu -> OkayUrls.getImMiddleHost()
                    isMagicCamera -> OkayUrls.getBaseHost()
                    else -> ""
                }

                // Same result mapping as post, without post's trailing Boolean argument.
                HttpTask.getInstance()
                    .get(hostUrl, url, params, BridgeHttpDelegateGetClosure2x1x1(clazz, { onSuccess(clazz.cast(it)) }, { msg, code -> onFailed(msg.orEmpty(), code ?: -1) }))
            }
        }
    }

}
