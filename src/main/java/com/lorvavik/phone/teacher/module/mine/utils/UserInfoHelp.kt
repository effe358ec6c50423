package com.lorvavik.phone.teacher.module.mine.utils

import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M
import com.p2m.core.event.LiveEvent

/**
 * The logged teacher as the mine module reads it.
 */
object UserInfoHelp {

    /** Null while no teacher is logged. */
    fun getTeachertUid(): Long? =
        P2M.serviceOf(CommonAccount::class.java).getLoggedTeacherUserInfoOrNull()?.uid

    /** The account's user updates; whoever observes checks that a teacher is the one logged. */
    val teacherUserLiveEvent: LiveEvent<UserInfo>
        get() = P2M.eventOf(CommonAccount::class.java).userInfo
}
