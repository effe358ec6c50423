/*
 * Lazily built, process-wide single-thread executor for background jobs.
 */
package com.lorvavik.jx.core.work

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Worker threads for background jobs. io() hands out one shared single thread, so the jobs
 * queued on it run one after another in the order they were queued.
 */
object WorkIO {

    private val ioExecutor: ExecutorService by lazy {
        // The thread is a daemon named work-io; if a job throws, the executor starts a new thread
        // for the jobs after it.
        Executors.newSingleThreadExecutor { r -> Thread(r, "work-io").apply { isDaemon = true } }
    }

    @JvmStatic
    fun io(): ExecutorService = ioExecutor
}
