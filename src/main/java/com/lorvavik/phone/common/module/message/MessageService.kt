/*
 * Opens the chat IM screen for an activity, passing the source, shop id and a channel code worked
 * out from the logged account role. It also passes the complaint parameters from
 * IMComplaintManager. The comment below notes that the complaint is sent as soon as the screen
 * opens.
 */
package com.lorvavik.phone.common.module.message

import android.app.Activity
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.im.api.manager.IMExtra
import com.lorvavik.phone.im.manager.IMComplaintManager
import com.lorvavik.phone.im.ui.activity.ChatImActivity
import com.p2m.annotation.module.api.ApiService
import com.p2m.core.P2M

@ApiService
class MessageService {

    /**
     * remark:
     * 私信 IM 界面打开立即发送投诉
     */
    fun startChatImActivity(activity: Activity?, source: String?, shopId: String?) {
        ChatImActivity.launchChatImActivity(activity,
            IMExtra().apply {
                this.source = source
                this.shopId = shopId
                // The student role is checked first, so an account logged in as both student and
                // parent gets "2". Only a parent login gets "1", and any other case gets "0".
                this.channel = if (P2M.serviceOf(CommonAccount::class.java).hasLoggedRole(Role.STUDENT))
                    "2"
                else if (P2M.serviceOf(CommonAccount::class.java).hasLoggedRole(Role.PARENT))
                    "1"
                else
                    "0"
            }, IMComplaintManager.getImComplaintParam())
    }
}
