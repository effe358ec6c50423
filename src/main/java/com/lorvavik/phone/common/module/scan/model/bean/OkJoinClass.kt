/*
 * Carries the same five nullable class fields as ClassCodeCommitResponse, again as an
 * OkayBaseResponse typed to itself.
 */
package com.lorvavik.phone.common.module.scan.model.bean

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.p2m.annotation.module.api.ApiUse

@ApiUse
class OkJoinClass (var class_code: String? = null, var class_name: String? = null,
                   var invite_teacher_name: String? = null, var school_name: String? = null,
                   var stage_name: String? = null) : OkayBaseResponse<OkJoinClass>()
