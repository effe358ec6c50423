/*
 * Acts as a function value over a combined PT session and launches one background logout request.
 */
package com.lorvavik.phone.common.module.account

import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.remote.Http
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Fire-and-forget server logout for both linked accounts; any failure is swallowed.
internal object CommonAccountServiceLogoutClosure4 : (UserInfo.PT) -> Unit {
    override fun invoke(it: UserInfo.PT) {
        GlobalScope.launch {
            runCatching {
                // The teacher uid fills the uid slot and the parent uid the final one, while role
                // and token come from the PT record itself.
                Http().logout(it.role, it.teacher.uid, it.token, it.parent.uid)
            }
        }
    }
}
