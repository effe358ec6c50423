/*
 * Listens for user info changes and, for each non-null value, hands a TUICore login action to the
 * value's onParent; null values do nothing.
 */
package com.lorvavik.phone.app.init

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.tuicore.TUICore

internal object InitExtInitTRTCClosure8 : Observer<UserInfo?> {
    override fun onChanged(userInfo: UserInfo?) {
        userInfo?.onParent { TUICore.login() }
    }
}
