package com.lorvavik.phone.parent_teacher.module.mine.init

import android.content.Context
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * The parent-and-teacher mine module declares no start-up work.
 */
class ParentAndTeacherMineInit : ModuleInit {
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {}

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {}
}
