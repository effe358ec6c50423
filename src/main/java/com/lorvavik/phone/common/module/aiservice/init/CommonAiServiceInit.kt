/*
 * Module entry point found through the ModuleInitializer annotation. Both lifecycle hooks are
 * empty, so it registers no tasks and does no completion work.
 */
package com.lorvavik.phone.common.module.aiservice.init

import android.content.Context
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class CommonAiServiceInit : ModuleInit {
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {

    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {

    }
}
