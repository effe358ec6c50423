/*
 * Appends a key/value segment to an image URL, starting an imageMogr2 query first when the URL has
 * no '?'.
 */
package com.lorvavik.jx.ocr.util

fun String.appendQiNiuParamV2(key: String, value: String): String {
    return buildString {
        append(this@appendQiNiuParamV2)

        if (!this@appendQiNiuParamV2.contains("?")) {
            append("?imageMogr2")
        }

        if (last() == '/') {
            append("$key/$value")
        } else {
            append("/$key/$value")
        }
    }
}
