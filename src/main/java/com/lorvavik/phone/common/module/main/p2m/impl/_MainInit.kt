/*
 * Bridges the P2M init callbacks to the module's own MainInit from the init package, forwarding
 * each call unchanged with its context and second argument.
 */
package com.lorvavik.phone.common.module.main.p2m.impl

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.lorvavik.phone.common.module.main.p2m.api.MainInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

class _MainInit : MainInit, ModuleInit {

    /**
     * Built eagerly when _MainInit is constructed, so one instance serves both callbacks.
     */
    private val delegate: com.lorvavik.phone.common.module.main.init.MainInit = com.lorvavik.phone.common.module.main.init.MainInit()

    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }

    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        delegate.onEvaluate(context, taskRegister)
    }
}
