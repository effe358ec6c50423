/*
 * Listens for logout events and logs TUICore out whenever one arrives, without reading the event's
 * contents.
 */
package com.lorvavik.phone.app.init

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.module.account.data.event.LogoutEvent
import com.lorvavik.phone.tuicore.TUICore

internal object InitExtInitTRTCClosure7 : Observer<LogoutEvent> {
    override fun onChanged(t: LogoutEvent?) {
        TUICore.logout()
    }
}
