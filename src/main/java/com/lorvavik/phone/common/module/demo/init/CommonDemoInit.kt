/*
 * Registers the module's two startup tasks in onEvaluate and reads back their outputs in
 * onCompleted, where the provider holds each registered task's result.
 */
package com.lorvavik.phone.common.module.demo.init

import android.content.Context

import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class CommonDemoInit : ModuleInit {
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        taskRegister.register(ATask::class.java, null)
        // BTask reads ATask's output, so this edge orders ATask before BTask.
        taskRegister.register(BTask::class.java, null)
            .dependOn(ATask::class.java)
    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        val outputOfATask = taskOutputProvider.outputOf(ATask::class.java)
        // Given ATask's fixed output, this yields "A -> B".
        val outputOfBTask = taskOutputProvider.outputOf(BTask::class.java)
    }
}
