/*
 * Exposes the logged-in student account from the CommonAccount service. studentId reads the
 * current student's uid on each access. studentUserInfoObservable is built on first use and stays
 * observed for as long as it exists.
 */
package com.lorvavik.phone.student.module.find

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.lorvavik.phone.common.api.utils.value
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

class UserInfoHelp {

    private val commonAccount = CommonAccount::class
    val roleGateway: String
        get() = "ok-student-middle/"

    /**
     * 获取 学生账号 id
     */
    val studentId: Long
        get() {
            val info = P2M.serviceOf(commonAccount.java).getLoggedStudentUserInfoOrNull()
            return info?.uid.value()
        }

    val studentUserInfoObservable: LiveData<UserInfo.Student> by lazy {
        MediatorLiveData<UserInfo.Student>().apply {
            addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) {
                // A null event, or any role other than STUDENT, sets the value to null, so
                // observers only ever receive a student's info.
                value = when (it?.role) {
                    Role.STUDENT -> it as UserInfo.Student
                    else -> null
                }
                logE("studentUserInfoObservable: ${value?.uid}")
            }
            // 保持常驻观察，使数据源持续生效
            observeForever {
            }
        }
    }


}
