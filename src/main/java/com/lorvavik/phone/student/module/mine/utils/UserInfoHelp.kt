/*
 * Gives the logged student in two ways: studentUserInfo looks it up in the CommonAccount service
 * on every read, with no caching, while studentUserInfoObservable follows the account's user event
 * stream.
 */
package com.lorvavik.phone.student.module.mine.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

/**
 * The logged student as the mine module reads it.
 */
object UserInfoHelp {

    /** Null while no student is logged. */
    val studentUserInfo: UserInfo.Student?
        get() = P2M.serviceOf(CommonAccount::class.java).getLoggedStudentUserInfoOrNull()

    /**
     * Makes a fresh service lookup on each call, through studentUserInfo.
     */
    fun getStudentName(): String? = studentUserInfo?.name

    /**
     * Follows the account's user: the student while one is logged, else null. Kept observed for
     * the process, so the value is current without outside observers.
     */
    val studentUserInfoObservable: LiveData<UserInfo.Student> by lazy {
        // Built on the first read of the lazy property; addSource and observeForever must run on
        // the main thread, so that first read has to happen there too.
        MediatorLiveData<UserInfo.Student>().apply {
            addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) {
                value = if (it?.role == Role.STUDENT) it as UserInfo.Student else null
            }
            observeForever { }
        }
    }
}
