/*
 * Wraps one talk's detail in data on top of the shared base response fields.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse

@Keep
class ParentSchoolTalkDetailResp: OkayBaseResponse() {
    var data : ParentSchoolTalkDetail? = null
}
