/*
 * Response type extending the shared base response with a nullable payload holding an update
 * status, a version and a protocol title and content; every field starts null.
 */
package com.lorvavik.phone.common.module.setting.data.bean

import androidx.annotation.Keep

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse as OldOkayBaseResponse

@Keep
class CancelProtocolInfoBean : OldOkayBaseResponse() {
    var data: Data? = null

    class Data {
        var update_status: Int? = null
        var version: String? = null
        var protocol_info: ProtocolInfo? = null
    }

    @Keep
    class ProtocolInfo {
        var title: String? = null
        var content: String? = null
    }
}
