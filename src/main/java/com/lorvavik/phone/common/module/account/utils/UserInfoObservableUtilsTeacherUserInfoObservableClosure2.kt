/*
 * Builds a mediator that follows the account module's user-info event and keeps only the teacher
 * that TeacherUserInfoObserver resolves from it.
 */
package com.lorvavik.phone.common.module.account.utils

import androidx.lifecycle.MediatorLiveData

import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

internal object UserInfoObservableUtilsTeacherUserInfoObservableClosure2 : () -> MediatorLiveData<UserInfo.Teacher> {

    override fun invoke(): MediatorLiveData<UserInfo.Teacher> {
        return MediatorLiveData<UserInfo.Teacher>().also {
            it.addSource(
                    P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData(),
                    TeacherUserInfoObserver(it)
            )
            // A MediatorLiveData observes its sources only while active, so this permanent
            // observer keeps the teacher value current without other observers.
            it.observeForever(TeacherNoOpObserver)
        }
    }

}
