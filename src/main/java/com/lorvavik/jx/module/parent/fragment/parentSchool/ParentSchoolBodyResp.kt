/*
 * A response type whose nullable data holds a ParentSchoolTopics payload, extending
 * OkayBaseResponse.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse

@Keep
class ParentSchoolBodyResp : OkayBaseResponse() {
    var data: ParentSchoolTopics? = null
}
