/*
 * Adapts the framework's initializer interface by forwarding both lifecycle callbacks unchanged to
 * the module's own ParentFindInit in the init package, which is created with this object and holds
 * the actual setup logic.
 */
package com.lorvavik.phone.parent.module.find.p2m.impl

import android.content.Context

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.lorvavik.phone.parent.module.find.p2m.api.ParentFindInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * Desc: 模块初始化的实现类
 *
 *
 */
internal class _ParentFindInit : ParentFindInit, ModuleInit {

    private val delegate = com.lorvavik.phone.parent.module.find.init.ParentFindInit()

    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }

    /**
     * Annotated for a worker thread, unlike onCompleted; the delegate receives the TaskRegister to
     * record its initialization work.
     */
    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        delegate.onEvaluate(context, taskRegister)
    }
}
