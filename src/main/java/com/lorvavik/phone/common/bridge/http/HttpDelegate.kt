/*
 * Declares the contract used to run GET and POST requests for a bridge feature, with the response
 * parsed into the HttpBaseBean subtype given by clazz.
 */
package com.lorvavik.phone.common.bridge.http

import com.lorvavik.phone.common.bridge.BridgeHttpFeature
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean
import org.json.JSONObject

/**
 * Http请求通用代理方法
 */
interface HttpDelegate {

    /**
     * GET parameters go into a string map that onFillParams fills, while POST below fills a
     * JSONObject. Progress is reported through onSuccess with a possibly null bean, or through
     * onFailed with a message and error code, which returns a Boolean.
     */
    fun <T : HttpBaseBean> get(bridgeHttpFeature: BridgeHttpFeature<*>, clazz: Class<T>, url: String,
                               onFillParams: (params: MutableMap<String, String>) -> Unit,
                               cancelHandle: HttpCancel,
                               onSuccess: (T?) -> Unit,
                               onFailed: (msg: String, errorCode: Int) -> Boolean)

    fun <T : HttpBaseBean> post(bridgeHttpFeature: BridgeHttpFeature<*>, clazz: Class<T>, url: String,
                                onFillParams: (params: JSONObject) -> Unit,
                                cancelHandle: HttpCancel,
                                onSuccess: (T?) -> Unit,
                                onFailed: (msg: String, errorCode: Int) -> Boolean)

}
