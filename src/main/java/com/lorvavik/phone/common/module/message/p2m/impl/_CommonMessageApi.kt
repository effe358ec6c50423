/*
 * Builds the launcher, service and event implementations once, when the API object is constructed.
 * Because _CommonMessage holds this API lazily, every caller shares the same three instances.
 */
package com.lorvavik.phone.common.module.message.p2m.impl

import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageApi
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageEvent
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageLauncher
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageService

internal class _CommonMessageApi : CommonMessageApi {

    override val launcher: CommonMessageLauncher = _CommonMessageLauncher()

    override val service: CommonMessageService = _CommonMessageService()

    override val event: CommonMessageEvent = _CommonMessageEvent()
}
