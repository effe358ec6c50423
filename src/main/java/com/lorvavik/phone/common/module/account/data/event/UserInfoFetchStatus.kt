/*
 * Sealed states of a user-info fetch, each of which carries a UserInfo.
 */
package com.lorvavik.phone.common.module.account.data.event

import com.p2m.annotation.module.api.ApiUse

@ApiUse
sealed class UserInfoFetchStatus(
    val isCompleted: Boolean, // 加载已完成？
    val userInfo: UserInfo
) {
    @ApiUse
    class LOADING(userInfo: UserInfo, isCompleted: Boolean) : UserInfoFetchStatus(isCompleted, userInfo)

    @ApiUse
    class COMPLETED(userInfo: UserInfo) : UserInfoFetchStatus(true, userInfo)

    /**
     * Only COMPLETED fixes isCompleted to true, while LOADING and FAILED take it from the caller.
     */
    @ApiUse
    class FAILED(userInfo: UserInfo, isCompleted: Boolean) : UserInfoFetchStatus(isCompleted, userInfo)
}
