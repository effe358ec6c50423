package com.lorvavik.phone.parent_teacher.module.mine.ui.acitvity

import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.module.account.data.bean.UpdateSelfInfoResponse

/**
 * Named parser subclass keeping UpdateSelfInfoResponse available as its type argument.
 */
class ParentAndTeacherSelfInfoActivityUpdateUserInfoInvokeSuspendInlinedToClassClosure1x1 :
    SimpleParser<UpdateSelfInfoResponse>()
