/*
 * Response wrapping one nullable key string in an optional data object, kept from shrinking by
 * @Keep.
 */
package com.lorvavik.phone.parent.module.mine.data.bean

import androidx.annotation.Keep
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse as OldOkayBaseResponse

@Keep
class GetKeyResponse : OldOkayBaseResponse() {
    var data: Data? = null

    class Data {
        var key: String? = null

    }

}
