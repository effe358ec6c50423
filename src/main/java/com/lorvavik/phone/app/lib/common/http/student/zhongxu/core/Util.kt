/*
 * Example: a=1 and b="x y" give ?a=1&b=x+y, since URLEncoder writes a space as a plus; the pair
 * order follows the map's iteration.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import java.net.URLEncoder

internal object Util {

    /**
     * The query part of a GET url ("?a=1&b=2", UTF-8 url-encoded); empty without parameters.
     */
    fun buildGetParams(params: HttpStringMap?): String {
        if (params.isNullOrEmpty()) return ""
        return params.entries.joinToString("&", prefix = "?") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
    }
}
