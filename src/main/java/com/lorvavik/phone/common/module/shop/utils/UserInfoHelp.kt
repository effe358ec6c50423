/*
 * Gives shop code the logged-in parent's account data by looking up the account module's service
 * or event through P2M on every call. The only stored state is the CommonAccount class reference
 * used as the lookup key.
 */
package com.lorvavik.phone.common.module.shop.utils

import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEvent
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountService
import com.p2m.core.P2M
import com.p2m.core.event.LiveEvent

object UserInfoHelp {

    private val commonAccount = CommonAccount::class

    /**
     * 是否未绑定孩子
     */
    fun isUnBindChild(): Boolean {
        val userInfo = P2M.serviceOf(commonAccount).getLoggedParentUserInfoOrNull()
        // Returns true both when no parent is logged in and when the logged parent has no
        // childUid.
        return userInfo?.childUid == null
    }

    /**
     * 获取家长信息
     */
    fun getParentUserInfo(): UserInfo.Parent? {
        return P2M.serviceOf(commonAccount).getLoggedParentUserInfoOrNull()
    }

    /**
     * 获取家长信息回调事件
     */
    fun getParentUserLiveEvent(): LiveEvent<UserInfo?> {
        return P2M.eventOf(commonAccount).userInfo
    }

}
