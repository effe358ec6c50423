/*
 * Initializes the module: onEvaluate registers ATask, then registers BTask with a dependency on
 * ATask, so ATask's output is available when BTask reads it. onCompleted then reads both task
 * outputs from the provider.
 */
package com.lorvavik.phone.common.module.parent.init

import android.content.Context
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class ParentInit : ModuleInit {

    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        taskRegister.register(ATask::class.java, null)
        taskRegister.register(BTask::class.java, null)
                .dependOn(ATask::class.java)
    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        val aOutput = taskOutputProvider.outputOf(ATask::class.java)
        val bOutput = taskOutputProvider.outputOf(BTask::class.java)
    }

}
