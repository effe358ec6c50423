/*
 * Holds the account module's read-only events: login status, logout, relation child, user info and
 * its fetch status. Each one is supplied by LiveEvent.delegate(). Writers reach these events
 * through the _mutable view, which keeps a reference back to this object.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.LogoutEvent
import com.lorvavik.phone.common.module.account.data.event.RelationChildEvent
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

class _CommonAccountEvent : ModuleEvent, CommonAccountEvent {

    /**
     * Built on first read without any locking, so concurrent first reads from several threads
     * could each build a separate view.
     */
    internal val _mutable: _CommonAccountEvent_Mutable by lazy(LazyThreadSafetyMode.NONE) { _CommonAccountEvent_Mutable(this) }

    override val loginStatus: LiveEvent<LoginStatus> by LiveEvent.delegate()

    override val logoutEvent: LiveEvent<LogoutEvent> by LiveEvent.delegate()

    override val relationChildEvent: LiveEvent<RelationChildEvent> by LiveEvent.delegate()

    override val userInfo: LiveEvent<UserInfo> by LiveEvent.delegate()

    override val userInfoFetchStatus: LiveEvent<UserInfoFetchStatus> by LiveEvent.delegate()
}
