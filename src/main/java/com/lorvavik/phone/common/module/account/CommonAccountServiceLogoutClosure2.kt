/*
 * Acts as a function value over a parent session, launching the logout request in the background.
 */
package com.lorvavik.phone.common.module.account

import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.remote.Http
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Fire-and-forget server logout; any failure is swallowed.
internal object CommonAccountServiceLogoutClosure2 : (UserInfo.Parent) -> Unit {
    override fun invoke(it: UserInfo.Parent) {
        GlobalScope.launch {
            runCatching {
                // Null is sent as the last argument here, whereas the PT variant sends the parent
                // uid there.
                Http().logout(it.role, it.uid, it.token, null)
            }
        }
    }
}
