/*
 * Declares the message module's service contract, whose chat launcher accepts null for every
 * parameter.
 */
package com.lorvavik.phone.common.module.message.p2m.api

import android.app.Activity
import com.p2m.core.module.ModuleService

/**
 * module 服务
 */
interface CommonMessageModuleService : ModuleService {
  fun startChatImActivity(activity: Activity?, source: String?, shopId: String?)
}
