/*
 * Base shape for parsed replies: when the body has no meta but has a code, meta is built from code
 * and message and then cached.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu

open class OkayHttpBaseResponse {
    var code: Int? = null
    var message: String? = null
    var meta: OkayHttpMeta? = null
        get() {
            if (field == null && code != null) {
                field = OkayHttpMeta()
                field!!.ecode = code
                field!!.emsg = message
            }
            return field
        }
}
