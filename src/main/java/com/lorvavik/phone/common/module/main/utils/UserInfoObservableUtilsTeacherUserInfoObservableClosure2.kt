/*
 * Builds a MediatorLiveData holding the teacher view of the account's user-info event: the whole
 * info for a TEACHER, the nested teacher of a PT, and null for any other role or no info. Each
 * invoke creates a new mediator with its own subscription.
 */
package com.lorvavik.phone.common.module.main.utils

import androidx.lifecycle.MediatorLiveData

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

internal object UserInfoObservableUtilsTeacherUserInfoObservableClosure2 : () -> MediatorLiveData<UserInfo.Teacher?> {
    override fun invoke(): MediatorLiveData<UserInfo.Teacher?> {
        return MediatorLiveData<UserInfo.Teacher?>().apply {
            P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()
                .let { source ->
                    addSource(source) { info ->
                        value = when (info?.role) {
                            Role.TEACHER -> info as UserInfo.Teacher
                            // Both casts assume the role field matches the info's subclass; a
                            // mismatch throws ClassCastException inside the observer.
                            Role.PT -> (info as UserInfo.PT).teacher
                            else -> null
                        }
                    }
                }
            // An empty observer keeps the mediator active so its source stays observed
            observeForever { }
        }
    }
}
