/*
 * Holds a server error code and a message that is trimmed when it contains a double dash.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu

class OkayHttpMeta {

    var ecode: Int? = null

    var emsg: String? = null
        set(value) {
            if (value?.contains("--") == true) {
                try {
                    // For example, "x--y--z" stores "y", the part between the first two
                    // separators.
                    field = value.split("--")[1]
                } catch (throwable: Throwable) {
                    field = value
                }
            } else {
                field = value
            }
        }
}
