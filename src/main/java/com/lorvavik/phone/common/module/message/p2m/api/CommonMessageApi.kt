package com.lorvavik.phone.common.module.message.p2m.api

import com.p2m.core.module.ModuleApi

/**
 * Joins the launcher, service and event parts of the message module under one API type.
 */
interface CommonMessageApi : ModuleApi<CommonMessageLauncher, CommonMessageService, CommonMessageEvent>
