/*
 * Implements both ModuleInit hooks with empty bodies: onEvaluate registers nothing on the
 * TaskRegister and onCompleted reads nothing from the TaskOutputProvider.
 */
package com.lorvavik.phone.teacher.module.mine.p2m.impl

import android.content.Context
import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMineInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * The teacher mine module declares no start-up work.
 */
class _TeacherMineInit : TeacherMineInit {
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {}

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {}
}
