/*
 * Extends the base response with a nullable Data holding one nullable key; only the outer class
 * has Keep.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse as OldOkayBaseResponse

@Keep
class GetKeyResponse : OldOkayBaseResponse() {
    var data: Data? = null

    class Data {
        var key: String? = null
    }
}
