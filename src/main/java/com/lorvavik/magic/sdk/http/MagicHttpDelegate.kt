/*
 * Contract the host implements to run the SDK's POST requests: the caller fills a JSONObject body,
 * a success arrives as an instance of the given class, and a failure gets a string and an int.
 */
package com.lorvavik.magic.sdk.http

import com.lorvavik.magic.sdk.http.bean.HttpBaseBean
import org.json.JSONObject

interface MagicHttpDelegate {
    fun <T : HttpBaseBean> post(clazz : Class<T>,
              url: String,
              onFillParams: (JSONObject) -> Unit,
              cancelHandle: HttpCancel,
              onSuccess: (T) -> Unit,
              onFailed: (String, Int) -> Boolean
    )
    fun getMagicHttpHost(): MagicHttpHost
}
