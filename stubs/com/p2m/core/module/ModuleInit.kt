// Stand-in for the P2M runtime (com.p2m.core.module): a module's start-up hooks.
package com.p2m.core.module

import android.content.Context
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * [onEvaluate] registers the module's tasks; once they have run, [onCompleted] reads their outputs.
 * A module's hooks run after those of every module it depends on.
 */
interface ModuleInit {
    fun onEvaluate(context: Context, taskRegister: TaskRegister)

    fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider)
}
