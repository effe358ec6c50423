package com.lorvavik.phone.app.lib.common.http

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 封装业务数据
 */
fun JSONObject.wrap(): JSONObject = HttpWrapper.wrapBizData(this)

/**
 * 封装业务数据
 */
fun JSONObject.wrapToString(): String = HttpWrapper.wrapBizData(this).toString()

/**
 * 封装签名的业务数据
 */
suspend fun JSONObject.wrapSign(): JSONObject = HttpWrapper.wrapBizData(this, true)

/**
 * 封装签名的业务数据
 */
suspend fun JSONObject.wrapSignToString() = wrapSign().toString()

/**
 * 封装签名的业务数据
 */
fun JSONObject.wrapSign(onCompleted: (JSONObject) -> Unit): Job = GlobalScope.launch {
    // Runs in GlobalScope, so the returned Job is not tied to any caller lifecycle; onCompleted
    // runs on the default dispatcher, not the main thread, and is skipped if the Job is cancelled
    // first.
    onCompleted(HttpWrapper.wrapBizData(this@wrapSign, true))
}

/**
 * 封装签名的业务数据
 */
fun JSONObject.wrapSignToString(onCompleted: (String) -> Unit): Job =
    wrapSign { onCompleted(it.toString()) }
