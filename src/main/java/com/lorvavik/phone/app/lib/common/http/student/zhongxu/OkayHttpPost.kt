/*
 * Starts a POST by pairing a URL with the reified response class T.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu

class OkayHttpPost {
    inline fun <reified T : OkayHttpBaseResponse> startWithUrl(url: String): OkayHttpPostEntity<T> {
        return OkayHttpPostEntity<T>(url, T::class.java)
    }

}
