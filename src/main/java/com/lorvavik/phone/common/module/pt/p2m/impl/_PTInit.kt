/*
 * Adapter that the framework calls as the module initializer, passing both lifecycle callbacks on
 * to the hand-written init.PTInit. onEvaluate registers tasks on a worker thread, and onCompleted
 * then reads their outputs on the main thread.
 */
package com.lorvavik.phone.common.module.pt.p2m.impl

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.lorvavik.phone.common.module.pt.p2m.api.PTInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

internal class _PTInit : PTInit, ModuleInit {

    /**
     * The name is fully qualified because api.PTInit, implemented here, has the same simple name.
     */
    private val delegate: com.lorvavik.phone.common.module.pt.init.PTInit =
        com.lorvavik.phone.common.module.pt.init.PTInit()

    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        delegate.onEvaluate(context, taskRegister)
    }

    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }
}
