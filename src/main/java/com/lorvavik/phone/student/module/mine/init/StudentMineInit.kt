package com.lorvavik.phone.student.module.mine.init

import android.content.Context
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * The student mine module declares no start-up work.
 */
class StudentMineInit : ModuleInit {
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {}

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {}
}
