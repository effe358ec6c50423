/*
 * Models a server response envelope in which meta, when present, takes precedence: the code and
 * message getters return meta's value if non-null, else their own backing field.
 */
package com.lorvavik.phone.app.lib.common

import androidx.annotation.Keep

@Keep
open class OkayBaseResponse<T> {
    var data: T? = null
    var code: Int? = null
        get() {
            return meta?.ecode ?: field
        }
    var message: String? = null
        get() {
            return meta?.emsg ?: field
        }
    var meta: Meta? = null

    override fun toString(): String {
        return "OkayBaseResponse{" +
                "data= $data" +
                " \n code= $code" +
                " \n message=  $message" +
                " }"
    }

    @Keep
    class Meta {
        /**
         * The private setters mean that, outside this class, only reflective deserialization such
         * as Gson can fill these fields.
         */
        var ecode: Int? = null
            private set
        var emsg: String? = null
            private set
    }
}
