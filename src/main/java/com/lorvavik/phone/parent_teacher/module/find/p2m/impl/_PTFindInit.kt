/*
 * Hands both start-up callbacks to the find module's own PTFindInit, which is named in full
 * because it shares this interface's simple name. onEvaluate is marked for a worker thread and
 * onCompleted for the main thread, and the delegate runs on the same threads.
 */
package com.lorvavik.phone.parent_teacher.module.find.p2m.impl

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.lorvavik.phone.parent_teacher.module.find.p2m.api.PTFindInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

internal class _PTFindInit : PTFindInit, ModuleInit {

    private val delegate = com.lorvavik.parent_teacher.module.find.init.PTFindInit()

    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        delegate.onEvaluate(context, taskRegister)
    }

    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }
}
