/*
 * Turns response envelopes into their data or a thrown exception, and splits response messages of
 * the form "title--content1--content2" into parts. The getter-style function only delegates to
 * unboxed, and each message accessor splits the message again on its own.
 */
package com.lorvavik.phone.app.lib.common.http

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.exception.ApiException
import com.lorvavik.phone.app.lib.common.http.exception.HttpException
import com.lorvavik.phone.app.lib.common.http.exception.UnknownException
import com.lorvavik.phone.app.lib.common.utils.UIUtils

const val CODE_TOKEN_INVALID = 6006
const val CODE_TOKEN_EXPIRED = 6007
const val CODE_TOKEN_EXPIRED_ACCOUNT_DISPLACEMENT = 6008

/** 拆箱 */
val <T> OkayBaseResponse<T>?.unboxed: T
    get() {
        if (this == null) {
            throw UnknownException(UIUtils.getNetUnknownMessage())
        }
        // A missing code becomes -1, which fails the success check and is carried by the
        // ApiException.
        val code = this.code ?: -1
        val message = this.message
        val data = this.data

        // Success needs code 0 and non-null data, so code 0 with null data still throws
        // ApiException(0, …).
        if (code != 0 || data == null) {
            throw ApiException(code, message ?: UIUtils.getNetUnknownMessage())
        }
        return data
    }

// Callers also unbox in getter form.
@JvmName("unboxedOf")
fun <T> OkayBaseResponse<T>?.getUnboxed(): T = unboxed

val OkayBaseResponse<*>.messageTitle
    get() = this.message.getMsgTitle()

private fun String?.getMsgContent1(): String {
    if (this != null) {
        if (contains("--")) {
            val args = split("--".toRegex()).toTypedArray()
            // For "A--B" this returns "B"; a message without "--" falls through and is returned
            // whole.
            if (args.size > 1) return args[1]
        }
    } else {
        return UIUtils.getNetUnknownMessage()
    }

    return this
}

private fun String?.getMsgContent2(): String? {
    if (this != null) {
        if (contains("--")) {
            val args = split("--".toRegex()).toTypedArray()
            // "A--B--C" yields "C"; with only two parts this returns null.
            if (args.size > 2) return args[2]
        }
    }
    return null
}

private fun String?.getMsgTitle(): String? {
    if (this != null) {
        if (contains("--")) {
            val args = split("--".toRegex()).toTypedArray()
            // A message with no "--" gives a null title rather than the whole text.
            if (args.size > 1) return args[0]
        }
    }
    return null
}


val OkayBaseResponse<*>.messageContent1: String
    get() = this.message.getMsgContent1()


val OkayBaseResponse<*>.messageContent2: String?
    get() = this.message.getMsgContent2()

/****
 * http 异常
 **/
fun <T> Result<T>.onFailureForHttp(action: (exception: HttpException) -> Unit) {
    exceptionOrNull()?.let {
        // Failures of other types and successful results never reach action.
        if (it is HttpException) {
            action(it)
        }
    }
}
