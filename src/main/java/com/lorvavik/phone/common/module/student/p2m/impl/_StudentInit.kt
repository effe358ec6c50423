/*
 * Adapts init.StudentInit to the module's StudentInit interface. Each instance creates one
 * delegate and forwards both lifecycle callbacks to it unchanged.
 */
package com.lorvavik.phone.common.module.student.p2m.impl

import android.content.Context

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.lorvavik.phone.common.module.student.p2m.api.StudentInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

class _StudentInit : StudentInit, ModuleInit {

    private val delegate = com.lorvavik.phone.common.module.student.init.StudentInit()

    /**
     * Marked for the main thread, where the delegate attaches the logout observer.
     */
    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }

    /**
     * Marked for a worker thread, and the delegate registers no tasks here.
     */
    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        delegate.onEvaluate(context, taskRegister)
    }
}
