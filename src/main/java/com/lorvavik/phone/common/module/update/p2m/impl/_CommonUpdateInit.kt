/*
 * Initializer that the framework calls for the update module. It creates the hand-written
 * CommonUpdateInit once per instance and forwards onEvaluate and onCompleted to it. The
 * annotations mark onEvaluate as worker-thread work and onCompleted as main-thread work.
 */
package com.lorvavik.phone.common.module.update.p2m.impl

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.lorvavik.phone.common.module.update.p2m.api.CommonUpdateInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

class _CommonUpdateInit : CommonUpdateInit, ModuleInit {
    /**
     * Written fully qualified because the api package's CommonUpdateInit interface, which this
     * class implements, has the same simple name.
     */
    private val delegate = com.lorvavik.phone.common.module.update.init.CommonUpdateInit()
    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        // cannot access main thread
        delegate.onEvaluate(context, taskRegister)
    }

    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }

}
