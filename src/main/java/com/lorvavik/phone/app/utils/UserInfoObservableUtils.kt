/*
 * Exposes the signed-in account's user info, read from the CommonAccount event, as role-specific
 * LiveData views and as plain getters. Each observable is built lazily on first access and narrows
 * the shared userInfo stream to one role, emitting null for other roles or when no user is
 * present. A PT account feeds both the parent and teacher views through its nested parent and
 * teacher objects. The getters at the end read the current value once per call instead of
 * observing.
 */
package com.lorvavik.phone.app.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.lorvavik.phone.common.kv.CacheIdentifierOwner
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

object UserInfoObservableUtils {

    /**
     * Emits null both when no user info is present and when the user carries no token.
     */
    val tokenObservable: LiveData<String?> by lazy {
        P2M.apiOf(CommonAccount::class.java).event
            .userInfo.map { it?.token }.asLiveData()
    }

    val studentUserInfoObservable: LiveData<UserInfo.Student?> by lazy {
        MediatorLiveData<UserInfo.Student?>().apply {
            addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) { userInfo ->
                value = when (userInfo?.role) {
                    // The safe cast means a STUDENT role whose object is not a UserInfo.Student
                    // emits null.
                    Role.STUDENT -> userInfo as? UserInfo.Student
                    else -> null
                }
            }
            // Keeps the source attached so the value stays current without other observers.
            observeForever {  }
        }
    }

    val parentUserInfoObservable: LiveData<UserInfo.Parent?> by lazy {
        MediatorLiveData<UserInfo.Parent?>().apply {
            addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) { userInfo ->
                value = when (userInfo?.role) {
                    Role.PARENT -> userInfo as UserInfo.Parent
                    // A PT user is shown to parent consumers as its embedded parent part.
                    Role.PT -> (userInfo as UserInfo.PT).parent
                    else -> null
                }
            }
            observeForever {  }
        }
    }

    /**
     * Unlike the mediator-based views, this one registers no permanent observer of its own.
     */
    val teacherUserInfoObservable: LiveData<UserInfo.Teacher?> by lazy {
        P2M.apiOf(CommonAccount::class.java).event.userInfo.map {
            when (it?.role) {
                Role.TEACHER -> it as UserInfo.Teacher
                Role.PT -> (it as UserInfo.PT).teacher
                else -> null
            }
        }.asLiveData()
    }

    val ptUserInfoObservable: LiveData<UserInfo.PT?> by lazy {
        MediatorLiveData<UserInfo.PT?>().apply {
            addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) { userInfo ->
                value = when (userInfo?.role) {
                    Role.PT -> userInfo as UserInfo.PT
                    else -> null
                }
            }
            observeForever {  }
        }
    }

    /**
     * Student and parent both serve as the cache identifier; a teacher-only role yields null, and
     * PT resolves to its parent.
     */
    val parentOrStudentCacheIdentifierOwnerObservable: LiveData<CacheIdentifierOwner?> by lazy {
        MediatorLiveData<CacheIdentifierOwner?>().apply {
            addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) { userInfo ->
                value = when (userInfo?.role) {
                    Role.STUDENT -> userInfo as UserInfo.Student
                    Role.PARENT -> userInfo as UserInfo.Parent
                    Role.PT -> (userInfo as UserInfo.PT).parent
                    else -> null
                }
            }
            observeForever {  }
        }
    }

    /**
     * Each read takes a fresh snapshot, giving null when no user info is set.
     */
    val studentUid: Long?
        get() = P2M.eventOf(CommonAccount::class.java).userInfo.value?.onStudentRequireRun {
            it.uid
        }

    val parentUid: Long?
        get() = P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentRun {
            it.uid
        }

    val teacherUid: Long?
        get() = P2M.eventOf(CommonAccount::class.java).userInfo.value?.onTeacherRun {
            it.uid
        }

    /**
     * Synchronous counterpart of tokenObservable for callers that only need the current token.
     */
    val token: String?
        get() = P2M.eventOf(CommonAccount::class.java).userInfo.value?.token

}
