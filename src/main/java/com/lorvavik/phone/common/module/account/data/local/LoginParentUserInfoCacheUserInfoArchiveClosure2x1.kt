/*
 * Function object that produces the parent's initial UserInfo when invoked.
 */
package com.lorvavik.phone.common.module.account.data.local

import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal object LoginParentUserInfoCacheUserInfoArchiveClosure2x1 : () -> UserInfo.Parent? {
    /**
     * Delegates to getInitUserInfo, so the result is null without both uid and token.
     */
    override fun invoke(): UserInfo.Parent? = LoginParentUserInfoCache.getInitUserInfo()
}
