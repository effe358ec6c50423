/*
 * Conversion step passed along with each call, as in AwaitImpl; throwing IOException signals a
 * failed parse.
 */
package com.lorvavik.phone.common.api.parse

import okhttp3.Response
import java.io.IOException

/**
 * 把OkHttp的Response解析为T
 */
interface Parser<T> {
    @Throws(IOException::class)
    fun onParse(response: Response): T
}
