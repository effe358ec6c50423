/*
 * Module initializer: onEvaluate registers ATask and BTask, with BTask depending on ATask so that
 * ATask's output exists before BTask runs; onCompleted then reads both outputs.
 */
package com.lorvavik.phone.common.module.teacher.init

import android.content.Context

import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * describe ： 模块初始化方法
 *
 */
@ModuleInitializer
class TeacherInit : ModuleInit {

    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        // Registered with a null input, matching the Unit? input type.
        taskRegister.register(ATask::class.java, null)
        // 注册执行 task B，依赖了A
        taskRegister.register(BTask::class.java, null)
            .dependOn(ATask::class.java)
    }

    /**
     * By this point a holds "A" and b holds "A -> B".
     */
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        val a = taskOutputProvider.outputOf(ATask::class.java)
        val b = taskOutputProvider.outputOf(BTask::class.java)
    }
}
