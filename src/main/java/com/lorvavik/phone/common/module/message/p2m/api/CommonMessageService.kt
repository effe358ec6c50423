/*
 * Declares the call other modules make, through P2M, to open the private-message IM chat screen.
 */
package com.lorvavik.phone.common.module.message.p2m.api

import android.app.Activity

import com.p2m.core.module.ModuleService

interface CommonMessageService : ModuleService {

    /**
     * 私信 IM 界面打开立即发送投诉; forwarded to MessageService by _CommonMessageService.
     */
    fun startChatImActivity(activity: Activity?, source: String?, shopId: String?)
}
