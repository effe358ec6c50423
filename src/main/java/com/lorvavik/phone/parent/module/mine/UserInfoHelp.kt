/*
 * Reads the logged-in parent's account data from the CommonAccount module through P2M and offers
 * it as getters and two LiveData streams. The getters query the account service afresh on every
 * call, so they reflect the current login. The two lazy streams are built on first access, map
 * each userInfo event to a cache owner by role, and stay subscribed because of their empty
 * forever-observers.
 */
package com.lorvavik.phone.parent.module.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.kv.CacheIdentifierOwner
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M
import com.p2m.core.event.LiveEvent

object UserInfoHelp {

    private val commonAccount = CommonAccount::class

    fun getParentUserInfo(): UserInfo.Parent? {
       return P2M.serviceOf(commonAccount).getLoggedParentUserInfoOrNull()
    }

    fun getParentLiveEvent(): LiveEvent<UserInfo> {
        return P2M.eventOf(commonAccount).userInfo
    }

    /**
     * A PARENT event yields itself, a PT event yields its nested parent, and any other role or a
     * null event sets null.
     */
    val parentUserInfoObservable: LiveData<UserInfo.Parent> by lazy {
        val mediator = MediatorLiveData<UserInfo.Parent>()
        mediator.addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) { userInfo: UserInfo? ->
            val parent: UserInfo.Parent? = when (userInfo?.role) {
                Role.PARENT -> userInfo as UserInfo.Parent
                Role.PT -> (userInfo as UserInfo.PT).parent
                else -> null
            }
            mediator.value = parent
            logE("parentUserInfoObservable: ${mediator.value?.uid}")
        }
        // Keeps the mediator active so it follows the source without outside observers
        mediator.observeForever {}
        mediator
    }

    /**
     * Works like parentUserInfoObservable, but a STUDENT event also passes through, so the owner
     * follows whichever student or parent account is logged in.
     */
    val parentOrStudentCacheIdentifierOwnerObservable: LiveData<CacheIdentifierOwner?> by lazy {
        val mediator = MediatorLiveData<CacheIdentifierOwner?>()
        mediator.addSource(P2M.apiOf(CommonAccount::class.java).event.userInfo.asLiveData()) { userInfo: UserInfo? ->
            mediator.value = when (userInfo?.role) {
                Role.STUDENT -> userInfo as UserInfo.Student
                Role.PARENT -> userInfo as UserInfo.Parent
                Role.PT -> (userInfo as UserInfo.PT).parent
                else -> null
            }
        }
        // Keeps the mediator active so it follows the source without outside observers
        mediator.observeForever {}
        mediator
    }

    /**
     * Returns true both when no parent is logged in and when the logged parent has no childUid.
     */
    fun isUnBindChild(): Boolean {
        return P2M.serviceOf(commonAccount).getLoggedParentUserInfoOrNull()?.childUid == null
    }


    /**
     * Falls back from name to phone to uid, and a null or empty name or phone is skipped. For
     * example, phone "13800001234" (11 chars) keeps the first 3 chars and everything from index 7,
     * giving "138****1234".
     */
    fun getParentName(): String? {
        return getParentUserInfo()?.let {
            when {
                it.name?.isNotEmpty().value() -> it.name
                it.phone?.isNotEmpty().value() -> {
                    if(it.phone?.length.value > 6){
                        // Masks the middle digits of the phone number
                        it.phone?.let { phone ->
                            phone.substring(0, 3)
                                .plus("****")
                                .plus(phone.substring(7, phone.length))
                        }
                    }else{
                        // Phones of six characters or fewer are too short to mask, so the uid is
                        // shown instead.
                        it.uid.toString()
                    }
                }
                else -> it.uid.toString()
            }
        }
    }

    /**
     * Null when no parent is logged in or no child is bound.
     */
    fun getStudentUid(): Long? {
        return P2M.serviceOf(commonAccount).getLoggedParentUserInfoOrNull()?.childUid
    }

    fun getOrgId(): Long? {
        return P2M.serviceOf(commonAccount).getLoggedParentUserInfoOrNull()?.orgId
    }

    fun getOrgType(): Long? {
        return P2M.serviceOf(commonAccount).getLoggedParentUserInfoOrNull()?.orgType
    }

    /**
     * Roles are tested in a fixed order, so if several are logged at once, STUDENT wins over
     * PARENT, PARENT over TEACHER, and TEACHER over PT.
     */
    fun getUserRole(): Role? =
        P2M.serviceOf(commonAccount).run {
            when {
                hasLoggedRole(Role.STUDENT) -> Role.STUDENT
                hasLoggedRole(Role.PARENT) -> Role.PARENT
                hasLoggedRole(Role.TEACHER) -> Role.TEACHER
                hasLoggedRole(Role.PT) -> Role.PT
                else -> null
            }
        }

    val roleGateway: String
        get() = "plus-okay-middle/"

}
