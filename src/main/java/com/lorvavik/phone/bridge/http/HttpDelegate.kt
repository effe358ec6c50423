/*
 * Declares GET and POST calls that deliver either a typed HttpBaseBean result or a message and
 * error code. Parameters are supplied through a callback, and an HttpCancel handle is passed
 * along.
 */
package com.lorvavik.phone.bridge.http

import com.lorvavik.phone.bridge.http.bean.HttpBaseBean
import org.json.JSONObject

interface HttpDelegate {
    fun <T : HttpBaseBean> get(
        clazz: Class<T>,
        url: String,
        onFillParams: (Map<String, String>) -> Unit,
        cancelHandle: HttpCancel,
        onSuccess: (result: T) -> Unit,
        onFailed: (msg: String, errorCode: Int) -> Boolean
    )

    fun <T : HttpBaseBean> post(
        clazz: Class<T>,
        url: String,
        onFillParams: (JSONObject) -> Unit,
        cancelHandle: HttpCancel,
        onSuccess: (result: T) -> Unit,
        onFailed: (msg: String, errorCode: Int) -> Boolean
    )

}
