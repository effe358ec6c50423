/*
 * Exposes the current account's user info from the CommonAccount module in two ways: as one-off
 * reads of the latest value, and as LiveData views filtered by role. The uid and token getters
 * read the event's current value on every call, so they are null while no user info is set. Each
 * lazy observable is a MediatorLiveData fed by the module's userInfo stream. It maps each emission
 * to the matching role type or to null, and an empty forever observer keeps it subscribed.
 */
package com.lorvavik.phone.common.module.account.utils

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.lorvavik.phone.common.kv.CacheIdentifierOwner
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo.PT
import com.lorvavik.phone.common.module.account.data.event.UserInfo.Parent
import com.lorvavik.phone.common.module.account.data.event.UserInfo.Student
import com.lorvavik.phone.common.module.account.data.event.UserInfo.Teacher
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

@SuppressLint("ObserveForeverWrongUsage")
@Suppress("UNCHECKED_CAST")
object UserInfoObservableUtils {

    val studentUid: Long?
        get() {
        return P2M.eventOf(CommonAccount::class.java).userInfo.value?.onStudentRequireRun { it.uid }
    }

    val parentUid: Long?
        get() {
        return P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentRun { it.uid }
    }

    val teacherUid: Long?
        get() {
        return P2M.eventOf(CommonAccount::class.java).userInfo.value?.onTeacherRun { it.uid }
    }

    val token: String?
        get() {
        return P2M.eventOf(CommonAccount::class.java).userInfo.value?.token
    }

    /**
     * 获取学生或家长的缓存标识持有者，拥有PT身份时，返回关联的Parent
     */
    val parentOrStudentCacheIdentifierOwnerObservable: LiveData<CacheIdentifierOwner> by lazy {
        MediatorLiveData<CacheIdentifierOwner>().apply {
            addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) {
                // A PT user maps to its linked parent, so observers get the parent as the owner.
                // Any other role, or null user info, sets the value to null.
                val value: CacheIdentifierOwner? = when (it?.role) {
                    Role.STUDENT -> (it as Student)
                    Role.PARENT -> (it as Parent)
                    Role.PT -> (it as PT).parent
                    else -> null
                }
                this.value = value
            }
            // MediatorLiveData only listens to its sources while active. This never-removed
            // observer keeps the mapped value current even when no lifecycle observer is attached.
            observeForever { }
        }
    }

    /**
     * 获取Parent信息，拥有PT身份时，返回关联的Parent信息
     */
    val parentUserInfoObservable: LiveData<Parent> by lazy {
        MediatorLiveData<Parent>().apply {
            addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) {
                val parent: Parent? = when (it?.role) {
                    Role.PARENT -> it as Parent
                    Role.PT -> (it as PT).parent
                    else -> null
                }
                // For example, a PT user emits its parent, and a later STUDENT user emits null
                // rather than keeping the old parent.
                value = parent
            }
            observeForever { }
        }
    }

    /**
     * 获取PT信息，只拥有PT身份时，返回该用户的PT信息
     */
    val ptUserInfoObservable: LiveData<PT> by lazy {
        MediatorLiveData<PT>().apply {
            addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) {
                val pt: PT? = when (it?.role) {
                    Role.PT -> it as PT
                    else -> null
                }
                // Only the PT role passes. Switching to any other role resets the value to null.
                value = pt
            }
            observeForever { }
        }
    }

    /**
     * 获取student信息，只拥有学生信息，返回该用户的学生信息
     */
    val studentUserInfoObservable: LiveData<Student> by lazy {
        MediatorLiveData<Student>().apply {
            addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) {
                val student: Student? = when (it?.role) {
                    // The safe cast yields null for a STUDENT-role object of another type instead
                    // of throwing, unlike the plain casts above.
                    Role.STUDENT -> it as? Student
                    else -> null
                }
                value = student
            }
            observeForever { }
        }
    }

    val teacherUserInfoObservable: LiveData<Teacher> by lazy(UserInfoObservableUtilsTeacherUserInfoObservableClosure2)

    val tokenObservable: LiveData<String> by lazy(UserInfoObservableUtilsTokenObservableClosure2)
}
