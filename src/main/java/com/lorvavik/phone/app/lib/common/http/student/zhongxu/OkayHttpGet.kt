/*
 * Starts a GET builder for url, capturing T's class through a reified parameter.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu

object OkayHttpGet {
    inline fun <reified T : OkayHttpBaseResponse> startWithUrl(url: String): OkayHttpGetEntity<T> {
        return OkayHttpGetEntity(url,T::class.java)
    }
}
