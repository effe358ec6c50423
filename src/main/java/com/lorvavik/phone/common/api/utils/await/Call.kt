/*
 * Turns an OkHttp Call into a suspending operation. It enqueues the call, then resumes with the
 * parser's result or with an exception.
 */
package com.lorvavik.phone.common.api.utils.await

import com.lorvavik.phone.common.api.parse.Parser
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun <T> Call.await(parser: Parser<T>): T = suspendCancellableCoroutine { cc ->
    cc.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            try {
                cc.resume(parser.onParse(response))
            } catch (e: Throwable) {
                cc.resumeWithException(e)
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            // Only network-level IOExceptions arrive here; HTTP error statuses reach onResponse
            // and the parser.
            cc.resumeWithException(e)
        }
    })
}
