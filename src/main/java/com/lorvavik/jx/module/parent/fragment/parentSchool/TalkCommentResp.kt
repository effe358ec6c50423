/*
 * Response wrapper that adds a nullable talk comment list to the base response.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse

@Keep
class TalkCommentResp : OkayBaseResponse() {
    var data: TalkCommentList? = null
}
