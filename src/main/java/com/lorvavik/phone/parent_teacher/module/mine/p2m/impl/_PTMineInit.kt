/*
 * Adapts P2M's initialization callbacks to ParentAndTeacherMineInit and forwards each call
 * unchanged. P2M calls onEvaluate on a worker thread to register initialization tasks, then calls
 * onCompleted on the main thread once those tasks finish. Both phases therefore reach the same
 * delegate, in that order.
 */
package com.lorvavik.phone.parent_teacher.module.mine.p2m.impl

import android.content.Context

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.lorvavik.phone.parent_teacher.module.mine.init.ParentAndTeacherMineInit
import com.lorvavik.phone.parent_teacher.module.mine.p2m.api.PTMineInit
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

/**
 * P2M框架必选项：
 *
 * 作用：定义异步初始化编排job等初始化逻辑。
 */
class _PTMineInit : PTMineInit, ModuleInit {

    /**
     * Because one instance is held for the whole module, any state set during onEvaluate is still
     * there in onCompleted.
     */
    private val parentAndTeacherMineInit = ParentAndTeacherMineInit()

    /**
     * 异步初始化completed处理，异步任务执行完成后调用。
     *
     * 本接口在主线程中执行，不要有阻碍主线程的操作
     */
    @MainThread
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        // Main thread: anything the delegate does here blocks the UI.
        parentAndTeacherMineInit.onCompleted(context, taskOutputProvider)
    }

    /**
     * 异步任务的编排处理，涉及到有依赖关系的先后编排，比如某个任务一定要在某个任务执行完才开始执行。
     *
     * 本接口在worker线程中执行
     */
    @WorkerThread
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        parentAndTeacherMineInit.onEvaluate(context, taskRegister)
    }
}
