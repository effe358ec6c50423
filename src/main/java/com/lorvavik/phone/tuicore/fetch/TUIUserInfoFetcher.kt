/*
 * Answers through the callback rather than a return, so looking up a call user's name and avatar
 * may finish asynchronously.
 */
package com.lorvavik.phone.tuicore.fetch

import com.lorvavik.phone.tuicore.TUIBusinessInfo
import com.lorvavik.phone.tuicore.TUICallback
import com.lorvavik.phone.tuicore.TUIUserInfo

/**
 * Gives the name and avatar of a user of a call; the app supplies it at [com.lorvavik.phone.tuicore.TUICore.init].
 */
interface TUIUserInfoFetcher {
    fun fetchUserInfo(businessInfo: TUIBusinessInfo, userId: String, callback: TUICallback<TUIUserInfo>)
}
