/*
 * Runs OcrTask instances one at a time on its own looper thread, which the constructor starts.
 * launchTask marks a task PREPARE, keeps it in the shared list and posts it. The posted runnable
 * marks it RUNNING, then COMPLETE, then removes it. quit cancels tasks still waiting.
 */
package com.lorvavik.jx.ocr.work

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.CopyOnWriteArrayList

class OcrWorker : HandlerThread("OCRWorker") {
    private var seq: Int = 0
    private val handler: Handler
    // 队列
    private val tasks: MutableList<OcrTask> = CopyOnWriteArrayList()

    private var quit = false

    init {
        // The looper exists only after the thread has started, so start must come before the
        // handler is built.
        super.start()
        handler = Handler(looper)
    }

    // the thread is started by the constructor; starting again is not allowed
    override fun start(): Nothing {
        throw RuntimeException("NOT SUPPORT")
    }

    fun launchTask(task: OcrTask): Int {
        if (quit) {
            throw IllegalArgumentException("已经退出")
        }
        // Rejects any task that has ever reached PREPARE, finished ones included.
        if (task.isPrepared) {
            throw IllegalArgumentException("该任务已经准备过")
        }
        tasks.add(task)
        task.status = OcrTask.Status.PREPARE
        handler.post(object : Runnable {
            override fun run() {
                task.status = OcrTask.Status.RUNNING
                try {
                    task.run()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // An exception from run is printed, and the task still ends as COMPLETE.
                task.status = OcrTask.Status.COMPLETE
                tasks.remove(task)
            }
        })
        task.seq = ++seq
        return seq
    }

    override fun quitSafely(): Boolean {
        throw RuntimeException("NOT SUPPORT")
    }

    override fun quit(): Boolean {
        if (quit) {
            return false
        }
        quit = super.quit()
        // Quitting the looper drops posted runnables that have not begun, so those tasks are
        // marked canceled; a task already running is left alone.
        if (quit) { // 所有未开始的任务 都取消
            for (task1 in tasks) {
                if (task1.status == OcrTask.Status.PREPARE) {
                    task1.status = OcrTask.Status.CANCELED
                    if (task1.onCancel != null) {
                        task1.onCancel!!.onCancel(task1)
                    }
                }
            }
        }
        return quit
    }
}
