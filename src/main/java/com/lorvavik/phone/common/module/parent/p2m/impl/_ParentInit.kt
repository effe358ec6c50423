/*
 * Forwards both P2M init phases to the module's own ParentInit object, created once with this
 * instance. The annotations mark the threads: onEvaluate, where tasks are registered, runs on a
 * worker thread, and onCompleted runs on the main thread.
 */
package com.lorvavik.phone.common.module.parent.p2m.impl

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.lorvavik.phone.common.module.parent.p2m.api.ParentInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

class _ParentInit : ParentInit, ModuleInit {

    private val delegate = com.lorvavik.phone.common.module.parent.init.ParentInit()

    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        delegate.onEvaluate(context, taskRegister)
    }

    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }
}
