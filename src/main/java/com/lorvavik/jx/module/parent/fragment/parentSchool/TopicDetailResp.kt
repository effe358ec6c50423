/*
 * Response wrapper with a nullable topic payload plus string fields defaulting to "0" and "true".
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse

@Keep
class TopicDetailResp : OkayBaseResponse() {
    var data: ParentSchoolTopic? = null
    var tabId = "0"
    var sort = "true"
}
