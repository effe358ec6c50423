/*
 * Both special codes are negative, so they never clash with HTTP status codes; for them bodyString
 * stays null.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

/**
 * What a request ended with: the HTTP status code with its body, or one of the codes below when
 * no answer came.
 */
class HttpResponse(
    val code: Int,
    val bodyString: String? = null,
) {
    companion object {
        /** The request was cancelled through its [HttpCancelHandle] or its tag. */
        const val code_task_cancel = -2

        /** The request failed before an answer came (no network, timeout, bad url). */
        const val code_network_error = -1
    }
}
