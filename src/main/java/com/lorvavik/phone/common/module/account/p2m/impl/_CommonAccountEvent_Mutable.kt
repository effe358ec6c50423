/*
 * Offers a writable view of an existing _CommonAccountEvent. Each property wraps the event of the
 * same name on real through LiveEvent.toMutable. The mutable() extension returns the one instance
 * that _CommonAccountEvent creates lazily for itself.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.LogoutEvent
import com.lorvavik.phone.common.module.account.data.event.RelationChildEvent
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.event.MutableLiveEvent

/**
 * Delegate expressions run during construction, so every event of real is read while this view is
 * being built, not on first access.
 */
class _CommonAccountEvent_Mutable(private val real: _CommonAccountEvent) : CommonAccountEvent {

    override val loginStatus: MutableLiveEvent<LoginStatus> by LiveEvent.toMutable(real.loginStatus)

    override val logoutEvent: MutableLiveEvent<LogoutEvent> by LiveEvent.toMutable(real.logoutEvent)

    override val relationChildEvent: MutableLiveEvent<RelationChildEvent> by LiveEvent.toMutable(real.relationChildEvent)

    override val userInfo: MutableLiveEvent<UserInfo> by LiveEvent.toMutable(real.userInfo)

    override val userInfoFetchStatus: MutableLiveEvent<UserInfoFetchStatus> by LiveEvent.toMutable(real.userInfoFetchStatus)
}
