/*
 * Response wrapper that adds a nullable topic introduction payload to the base response.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse

@Keep
class ParentSchoolTopicIntroduceResp : OkayBaseResponse() {
    var data: ParentSchoolTopicIntroduce? = null
}
