/*
 * Holds the reply to an agreement check: the inherited base fields plus optional data with
 * update_status, a version string and protocol info that has a title and content.
 */
package com.lorvavik.jx.libmiddle.common.entity

import androidx.annotation.Keep
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse

class AgreementJudgeResponse : OkayBaseResponse() {


    /**
     * data : {"update_status":1,"version":"1","protocol_info":{"title":"xxx","content":"xxxxx"}}
     */
    var data: DataBean? = null


    /**
     * Keep stops code shrinking from removing or renaming these beans and their snake_case fields.
     */
    @Keep
    class DataBean {
        var update_status: Int = 0
        var version: String? = null
        var protocol_info: ProtocolInfoBean? = null


        @Keep
        class ProtocolInfoBean {
            var title: String? = null
            var content: String? = null
        }
    }
}
