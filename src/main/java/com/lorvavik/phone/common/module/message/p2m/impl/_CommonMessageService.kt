/*
 * Exposes MessageService's chat-opening call through the module API, passing nulls through
 * unchanged.
 */
package com.lorvavik.phone.common.module.message.p2m.impl

import android.app.Activity

import com.lorvavik.phone.common.module.message.MessageService
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageService
import com.p2m.core.module.ModuleService

/**
 * Thin pass-through; each call forwards unchanged to MessageService.
 */
internal class _CommonMessageService : CommonMessageService, ModuleService {

    /**
     * Created on the first call, so building the API object does not construct MessageService.
     */
    private val serviceReal by lazy { MessageService() }

    override fun startChatImActivity(activity: Activity?, source: String?, shopId: String?) {
        serviceReal.startChatImActivity(activity, source, shopId)
    }
}
