/*
 * Starts the customer-service chat screen. getKeFuIntent builds an intent aimed at ChatActivity,
 * with visitor info taken from the shared userHelper plus a description made from the ConParam,
 * and goToKeFuActivity launches it. Nothing starts when context is null. One shared instance is
 * exposed through the companion.
 */
package com.hyphenate.helpdesk.easeui.app.helper

import android.content.Context
import android.content.Intent
import com.hyphenate.helpdesk.easeui.app.activity.ChatActivity
import com.hyphenate.helpdesk.easeui.app.bean.ConParam
import com.hyphenate.helpdesk.easeui.app.bean.VisitorParam
import com.hyphenate.helpdesk.easeui.app.internal.userHelper
import com.hyphenate.helpdesk.easeui.util.IntentBuilder

class KeFuJumpHelper {

    fun goToKeFuActivity(context: Context?, param: ConParam?) {
        context?.let {
            it.startActivity(getKeFuIntent(it, param))
        }
    }

    private fun getKeFuIntent(context: Context, param: ConParam?): Intent {
        val builder = IntentBuilder(context)
            .setTargetClass(ChatActivity::class.java)
            .setVisitorInfo(MessageHelper.createVisitorInfo(VisitorParam().also {
                it.description = MessageHelper.createDescriptionText(param)
                it.nickName = userHelper?.userId
                it.name = userHelper?.nickName
                it.phone = userHelper?.phone
            })).setServiceIMNumber(userHelper?.keFuEmUid)
            .setScheduleQueue(MessageHelper.createQueueIdentity(param?.skillGroupName))
        // If the assistant name for keFuEmUid is null, the title falls back to the remark for that
        // id.
        return builder.setTitleName(userHelper?.getAssistantName(userHelper?.keFuEmUid) ?: userHelper?.getRemark(userHelper?.keFuEmUid))
            .setShowUserNick(true)
            .build()
    }

    companion object {
        @get:Synchronized
        var instance: KeFuJumpHelper = KeFuJumpHelper()
    }
}
