/*
 * A parse target for one page of history: data starts as an empty Data, while msg_record and most
 * record fields stay null when absent; @Keep stops code shrinking from renaming or removing these
 * classes.
 */
package com.lorvavik.phone.im.core.http.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * Answer of the customer service history request: one page of message records.
 */
@Keep
class HistoryMessage : HttpBaseBean() {
    var data: Data = Data()

    @Keep
    class Data {
        var msg_record: List<MsgRecordInfo>? = null
    }

    @Keep
    class MsgRecordInfo {
        var id: Long? = null
        var bussiness_id: Int? = null
        var create_time: Long? = null
        var sender: Long? = null
        var receiver: Long? = null
        var sender_role: String? = null
        var receiver_role: String? = null
        var mimetype: String? = null
        var body: String = ""
        var msgtype: String? = null
        /** 0 unread, 2 read. */
        var status: Int? = null
    }
}
