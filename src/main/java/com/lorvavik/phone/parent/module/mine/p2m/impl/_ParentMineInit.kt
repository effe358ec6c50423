/*
 * Passes P2M's two init callbacks unchanged to a ParentMineInit class in the module's init
 * package, which does the actual work.
 */
package com.lorvavik.phone.parent.module.mine.p2m.impl

import android.content.Context

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMineInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

class _ParentMineInit : ParentMineInit, ModuleInit {

    /**
     * Fully qualified because its simple name matches the ParentMineInit interface implemented
     * here.
     */
    private val delegate = com.lorvavik.phone.parent.module.mine.init.ParentMineInit()

    /**
     * By their annotations, onCompleted runs on the main thread and onEvaluate on a worker thread,
     * so the delegate's work must suit each thread.
     */
    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }

    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        delegate.onEvaluate(context, taskRegister)
    }

}
