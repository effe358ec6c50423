/*
 * Holds the hand-written initializer hooks for the update module. _CommonUpdateInit creates one
 * and forwards both framework callbacks to it; both bodies are empty, so they register no tasks
 * and do no work.
 */
package com.lorvavik.phone.common.module.update.init

import android.content.Context
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class CommonUpdateInit :
    ModuleInit {
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        // cannot access main thread
    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {

    }
}
