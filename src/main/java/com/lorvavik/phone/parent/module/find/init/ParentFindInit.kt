/*
 * Marks a module initializer for the annotation processor. Both lifecycle hooks are empty, so it
 * registers no tasks and reads no outputs.
 */
package com.lorvavik.phone.parent.module.find.init

import android.content.Context
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class ParentFindInit : ModuleInit {

    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {

    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {

    }
}
