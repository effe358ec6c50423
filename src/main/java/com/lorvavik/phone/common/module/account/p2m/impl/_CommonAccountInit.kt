/*
 * Adapts the account module's init hooks to the framework's ModuleInit by forwarding each call to
 * one CommonAccountInit instance, so any state it keeps between onEvaluate and onCompleted stays
 * in that object.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import android.content.Context

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

class _CommonAccountInit : CommonAccountInit, ModuleInit {

    private val delegate = com.lorvavik.phone.common.module.account.init.CommonAccountInit()

    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }

    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        // Annotated for a worker thread, while onCompleted is annotated for the main thread.
        delegate.onEvaluate(context, taskRegister)
    }
}
