/*
 * Bridges OkHttp's callback API to a suspending call. The Call is enqueued, and the coroutine
 * resumes with the parser's result or with the exception that ended the request.
 */
package com.lorvavik.phone.common.api.utlis.await

import com.lorvavik.phone.common.api.parse.Parser

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal suspend fun <T> Call.await(parser: Parser<T>): T = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation {
        cancel()
    }
    enqueue(
        object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // A parse exception is passed back to the suspended caller rather than thrown on
                // OkHttp's callback thread.
                runCatching {
                    parser.onParse(response)
                }.onSuccess {
                    continuation.resume(it)
                }.onFailure {
                    continuation.resumeWithException(it)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }
        }
    )
}
