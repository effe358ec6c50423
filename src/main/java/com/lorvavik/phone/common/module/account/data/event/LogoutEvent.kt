/*
 * Event data pairing the logged-out user's info with a cause string.
 */
package com.lorvavik.phone.common.module.account.data.event

import com.p2m.annotation.module.api.ApiUse

@ApiUse
data class LogoutEvent (
    val userInfo: UserInfo,
    val cause: String
)
