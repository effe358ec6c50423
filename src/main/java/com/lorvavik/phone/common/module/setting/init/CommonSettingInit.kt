/*
 * Initializer hooks for the setting module; onEvaluate and onCompleted are both empty, so it
 * registers no startup tasks and reads no task outputs.
 */
package com.lorvavik.phone.common.module.setting.init

import android.content.Context

import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class CommonSettingInit : ModuleInit {
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
    }
}
