/*
 * A response type whose nullable data holds a ParentSchoolHeadList, extending OkayBaseResponse.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse

@Keep
class ParentSchoolHeadResp : OkayBaseResponse() {
    var data: ParentSchoolHeadList? = null
}
