/*
 * Declares the observable streams through which the account module reports login, logout, user
 * info loading and child-binding changes to other modules. Each field is a LiveEvent typed by its
 * payload, and the whole set can be reached through CommonAccountEventKit.
 */
package com.lorvavik.phone.common.module.account.p2m.api

import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.LogoutEvent
import com.lorvavik.phone.common.module.account.data.event.RelationChildEvent
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

interface CommonAccountEvent : ModuleEvent {
    /**
     * 登录状态
     */
    val loginStatus: LiveEvent<LoginStatus>

    /**
     * 注销事件
     */
    val logoutEvent: LiveEvent<LogoutEvent>

    /**
     * 获取用户信息状态
     */
    val userInfoFetchStatus: LiveEvent<UserInfoFetchStatus>

    /**
     * 获取到的用户信息
     */
    val userInfo: LiveEvent<UserInfo>

    /**
     * 修改绑定的孩子信息事件
     */
    val relationChildEvent: LiveEvent<RelationChildEvent>

}
