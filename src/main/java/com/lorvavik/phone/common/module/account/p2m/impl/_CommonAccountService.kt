/*
 * Exposes the account module's service contract to other modules as a P2M ModuleService by
 * forwarding each call unchanged to the module's own CommonAccountService. No state or logic lives
 * here. Nullable results, exceptions, role checks, user-info fetching and logout all come from the
 * delegate, so account behavior should be changed there rather than in this class.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import android.content.Context
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountService
import com.p2m.core.module.ModuleService

class _CommonAccountService: ModuleService, CommonAccountService {

    /**
     * The delegate is built on the first forwarded call, not at service creation. Kotlin's default
     * synchronized lazy mode creates only one instance even if threads race.
     */
    private val serviceReal by lazy { com.lorvavik.phone.common.module.account.CommonAccountService() }

    override fun getLoggedParentUserInfoOrNull(): UserInfo.Parent? =
        serviceReal.getLoggedParentUserInfoOrNull()

    override fun getLoggedParentUserInfo(): UserInfo.Parent =
        serviceReal.getLoggedParentUserInfo()

    override fun getLoggedTeacherUserInfoOrNull(): UserInfo.Teacher? =
        serviceReal.getLoggedTeacherUserInfoOrNull()

    override fun getLoggedTeacherUserInfo(): UserInfo.Teacher =
        serviceReal.getLoggedTeacherUserInfo()

    override fun getLoggedPTUserInfoOrNull(): UserInfo.PT? =
        serviceReal.getLoggedPTUserInfoOrNull()

    override fun getLoggedPTUserInfo(): UserInfo.PT =
        serviceReal.getLoggedPTUserInfo()

    override fun getLoggedStudentUserInfoOrNull(): UserInfo.Student? =
        serviceReal.getLoggedStudentUserInfoOrNull()

    override fun getLoggedStudentUserInfo(): UserInfo.Student =
        serviceReal.getLoggedStudentUserInfo()

    override fun hasLoggedRole(role: Role): Boolean =
        serviceReal.hasLoggedRole(role)

    override fun fetchUserInfo() =
        serviceReal.fetchUserInfo()

    override fun addIgnoreActivityForAccountDisplacementDialog(activityClassName: String) =
        serviceReal.addIgnoreActivityForAccountDisplacementDialog(activityClassName)

    override fun logout(context: Context, cause: String) =
        serviceReal.logout(context, cause)

}
