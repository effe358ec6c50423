/*
 * Adapts the P2M init contract to the module's own StudentMineInit by forwarding both lifecycle
 * callbacks, unchanged, to one delegate kept for the object's lifetime.
 */
package com.lorvavik.phone.student.module.mine.p2m.impl

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.lorvavik.phone.student.module.mine.p2m.api.StudentMineInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

class _StudentMineInit : StudentMineInit, ModuleInit {
    private val delegate = com.lorvavik.phone.student.module.mine.init.StudentMineInit()

    /**
     * The annotation marks this callback for the main thread, where it receives the task output
     * provider.
     */
    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }

    /**
     * The annotation marks this callback for a worker thread, so the delegate's evaluate step
     * should not touch views.
     */
    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        delegate.onEvaluate(context, taskRegister)
    }

}
