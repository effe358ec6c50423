/*
 * Acts as a function value over a student session: calling it returns at once and launches the
 * logout request in the background.
 */
package com.lorvavik.phone.common.module.account

import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.remote.Http
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Fire-and-forget server logout; any failure is swallowed.
internal object CommonAccountServiceLogoutClosure : (UserInfo.Student) -> Unit {
    override fun invoke(it: UserInfo.Student) {
        // GlobalScope ties the request to no caller lifecycle, so it outlives whatever invoked it.
        GlobalScope.launch {
            runCatching {
                Http().logout(it.role, it.uid, it.token, null)
            }
        }
    }
}
