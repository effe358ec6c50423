/*
 * Exposes the current account's user info, read through P2M from the CommonAccount API, as
 * role-filtered LiveData streams and as plain getters. Each lazy observable wraps the account's
 * userInfo LiveData in a MediatorLiveData that maps the user's role to one user type or to null.
 * Once first read, each mediator stays subscribed for the life of the process. The uid and token
 * getters instead read the current value at call time and return null when there is no user info.
 */
package com.lorvavik.phone.common.module.main.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.lorvavik.phone.common.kv.CacheIdentifierOwner
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

object UserInfoObservableUtils {

    val studentUserInfoObservable: LiveData<UserInfo.Student> by lazy {
        val mediatorResult = MediatorLiveData<UserInfo.Student>()
        mediatorResult.addSource(
            P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()
        ) {
            // For a STUDENT role, the safe cast yields null instead of throwing if the object is
            // not a Student. Any other role, or a null user, sets the value to null.
            mediatorResult.value = when (it?.role) {
                Role.STUDENT -> it as? UserInfo.Student
                else -> null
            }
        }
        // Keeps the mediator active so its value follows the account even without other observers.
        mediatorResult.observeForever { }
        mediatorResult
    }

    val parentUserInfoObservable: LiveData<UserInfo.Parent> by lazy {
        val mediatorResult = MediatorLiveData<UserInfo.Parent>()
        mediatorResult.addSource(
            P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()
        ) {
            // A PT user contributes its nested parent, so this stream carries a Parent for both
            // PARENT and PT accounts.
            mediatorResult.value = when (it?.role) {
                Role.PARENT -> it as UserInfo.Parent
                Role.PT -> (it as UserInfo.PT).parent
                else -> null
            }
        }
        // Keeps the mediator active so its value follows the account even without other observers.
        mediatorResult.observeForever { }
        mediatorResult
    }

    val ptUserInfoObservable: LiveData<UserInfo.PT> by lazy {
        val mediatorResult = MediatorLiveData<UserInfo.PT>()
        mediatorResult.addSource(
            P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()
        ) {
            mediatorResult.value = when (it?.role) {
                Role.PT -> it as UserInfo.PT
                else -> null
            }
        }
        // Keeps the mediator active so its value follows the account even without other observers.
        mediatorResult.observeForever { }
        mediatorResult
    }

    val teacherUserInfoObservable: LiveData<UserInfo.Teacher?> by lazy(UserInfoObservableUtilsTeacherUserInfoObservableClosure2)

    val parentOrStudentCacheIdentifierOwnerObservable: LiveData<CacheIdentifierOwner> by lazy {
        val mediatorResult = MediatorLiveData<CacheIdentifierOwner>()
        mediatorResult.addSource(
            P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()
        ) {
            // Students and parents, including a PT's nested parent, are emitted as their
            // CacheIdentifierOwner. Any other role, or no user, emits null.
            mediatorResult.value = when (it?.role) {
                Role.STUDENT -> it as UserInfo.Student
                Role.PARENT -> it as UserInfo.Parent
                Role.PT -> (it as UserInfo.PT).parent
                else -> null
            }
        }
        // Keeps the mediator active so its value follows the account even without other observers.
        mediatorResult.observeForever { }
        mediatorResult
    }

    /**
     * These getters are snapshots, not observed, so callers must read them again after the account
     * changes.
     */
    val studentUid: Long?
        get() = P2M.eventOf(CommonAccount::class.java).userInfo.value?.onStudentRequireRun { it.uid }

    val parentUid: Long?
        get() = P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentRun { it.uid }

    val teacherUid: Long?
        get() = P2M.eventOf(CommonAccount::class.java).userInfo.value?.onTeacherRun { it.uid }

    /**
     * Unlike the uid getters, the token is taken from the user info whatever its role.
     */
    val token: String?
        get() = P2M.eventOf(CommonAccount::class.java).userInfo.value?.token

    val tokenObservable: LiveData<String?> by lazy(UserInfoObservableUtilsTokenObservableClosure2)

}
