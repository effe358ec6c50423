/*
 * Adapter the framework sees as the module's init. It forwards each lifecycle call unchanged to
 * the init-package class that registers tasks: onEvaluate is marked for a worker thread and
 * onCompleted for the main thread.
 */
package com.lorvavik.phone.common.module.demo.p2m.impl

import android.content.Context

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * [CommonDemoInit]的实现类，委托给模块中使用`@ModuleInitializer`注解的初始化类。
 */
internal class _CommonDemoInit : CommonDemoInit, ModuleInit {
    /**
     * Fully qualified because the imported api-package CommonDemoInit interface has the same
     * simple name.
     */
    private val delegate = com.lorvavik.phone.common.module.demo.init.CommonDemoInit()

    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        delegate.onEvaluate(context, taskRegister)
    }

    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        delegate.onCompleted(context, taskOutputProvider)
    }
}
