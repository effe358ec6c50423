/*
 * Gate around an executor. workSyncOnWorkerThread checks canWork on the caller's thread, queues
 * the job, then checks canWork again on the worker before running it, so a condition that turned
 * false while the job waited still drops it. runOnUIThread moves results to the main thread.
 */
package com.lorvavik.jx.core.work.schdule

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException

/**
 * Runs work on the given worker and hands results back to the main thread. canWork is asked
 * before each job is queued and again when it starts; when it answers false, or the worker no
 * longer takes jobs, the job is dropped and onDropped runs instead.
 */
class WorkScheduler(private val worker: ExecutorService, private val canWork: () -> Boolean) {

    /**
     * Bound to the main looper, so the scheduler can be built on any thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * onDropped runs on the caller's thread when the first check fails or the executor rejects the
     * job, but on the worker thread when the second check fails, so it must cope with both.
     */
    fun workSyncOnWorkerThread(onDropped: () -> Unit, run: () -> Unit) {
        if (!canWork()) {
            onDropped()
            return
        }
        try {
            worker.execute {
                if (canWork()) run() else onDropped()
            }
        } catch (e: RejectedExecutionException) {
            onDropped()
        }
    }

    fun runOnUIThread(run: () -> Unit) {
        // On the main thread the work runs at once, ahead of anything posted earlier; on any other
        // thread it is queued behind earlier posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run()
        } else {
            mainHandler.post(run)
        }
    }
}
