/*
 * Uses a reified type parameter to pass T's class into a new upload builder.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu

class OkayHttpFileUpload {
    inline fun <reified T : OkayHttpBaseResponse> startWithUrl(url: String): OkayHttpFileUploadEntity<T> {
        return OkayHttpFileUploadEntity(url, T::class.java)
    }
}
