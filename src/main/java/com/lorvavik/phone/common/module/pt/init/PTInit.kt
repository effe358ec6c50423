/*
 * Module initializer that registers ATask and BTask during evaluation and reads both outputs once
 * the tasks are done. BTask is declared dependent on ATask so that ATask runs first, because
 * BTask's output is built from ATask's.
 */
package com.lorvavik.phone.common.module.pt.init

import android.content.Context
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class PTInit : ModuleInit {

    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        // Registered with null input, which the task's Unit? input parameter accepts.
        taskRegister.register(ATask::class.java, null)

        taskRegister.register(BTask::class.java, null).run {
            // 依赖 ATask 的输出
            dependOn(ATask::class.java)
        }
    }

    /**
     * Both tasks have finished by now, so aValue is "A" and bValue is "A -> B".
     */
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        val aValue = taskOutputProvider.outputOf(ATask::class.java)
        val bValue = taskOutputProvider.outputOf(BTask::class.java)
    }

}
