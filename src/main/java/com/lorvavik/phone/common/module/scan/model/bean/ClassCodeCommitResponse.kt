/*
 * Holds the reply to a class code submission: the class, inviting teacher, school and stage names,
 * plus the class code.
 */
package com.lorvavik.phone.common.module.scan.model.bean

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.p2m.annotation.module.api.ApiUse

@ApiUse
class ClassCodeCommitResponse(var class_name: String? = null, var invite_teacher_name: String? = null,
                              var school_name: String? = null, var stage_name: String? = null, var class_code: String? = null) : OkayBaseResponse<ClassCodeCommitResponse>()
