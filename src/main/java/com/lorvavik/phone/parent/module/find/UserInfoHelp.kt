/*
 * Reads the logged-in parent's own uid and child uid from the CommonAccount service, and exposes a
 * LiveData of the current cache identity owner, which ParentMirrorGuideCache uses as its scope.
 */
package com.lorvavik.phone.parent.module.find

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.lorvavik.phone.common.api.utils.value
import com.lorvavik.phone.common.kv.CacheIdentifierOwner
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

/**
 * 返回 studentId、parentId 以及他们的变更事件
 */
class UserInfoHelp {

    private val commonAccount = CommonAccount::class

    fun getStudentId(): Long {
        val parentInfo = P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()
        // When no parent is logged in, the value() helper receives null here, and likewise for
        // getParentId below.
        return parentInfo?.childUid.value()
    }
    fun isUnBindChild():Boolean{
        val parentInfo = P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()
        return parentInfo?.childUid==null
    }

    fun getParentId(): Long {
        val parentInfo = P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()
        return parentInfo?.uid.value()
    }

    /**
     * 通过这个接口判断是否需要切换 role
     */
    val parentOrStudentCacheIdentifierOwnerObservable: LiveData<CacheIdentifierOwner>
            by lazy {
                MediatorLiveData<CacheIdentifierOwner>().apply {
                    addSource(
                        P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()
                    ) { userInfo ->
                        val source = when (userInfo?.role) {
                            Role.PARENT -> userInfo as UserInfo.Parent
                            Role.PT -> (userInfo as UserInfo.PT).parent
                            Role.STUDENT -> userInfo as UserInfo.Student
                            else -> null
                        }
                        value = source
                    }
                    /**
                     * XXX 必须保证当前对象永远活动中，否则数据无法来源于 Mediator
                     */
                    observeForever { }
                }
            }

    val roleGateway: String
        get() = "ok-student-middle/"
}
