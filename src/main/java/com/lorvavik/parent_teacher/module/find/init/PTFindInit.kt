/*
 * Initializer for this module whose evaluate and completed hooks are both empty, so it registers
 * no tasks and reads no task outputs.
 */
package com.lorvavik.parent_teacher.module.find.init

import android.content.Context
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class PTFindInit : ModuleInit {

    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {}

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {}

}
