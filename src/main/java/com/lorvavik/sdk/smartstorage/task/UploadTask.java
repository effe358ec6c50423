/*
 * Turns one upload request into a prioritized job. start stamps SEQ from this class's own counter,
 * wraps the task in a PriorityRunnable with the request's priority, and submits it to an
 * OkExecutor. When a pool thread picks it up, run hands the request to UploadEngine. Each task
 * builds a new UploadThreadPool, so each task gets its own executor.
 */
package com.lorvavik.sdk.smartstorage.task;

import com.lorvavik.sdk.smartstorage.manager.UploadEngine;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;
import com.lorvavik.sdk.smartstorage.model.Progress;
import com.lorvavik.sdk.smartstorage.utils.LogUtils;

import java.util.concurrent.atomic.AtomicLong;

public class UploadTask implements Runnable {
    private static final AtomicLong SEQ_SEED = new AtomicLong(0);
    private final String TAG = UploadTask.class.getSimpleName();
    private Progress progress=new Progress();
    private OkExecutor okExecutor;


    public UploadTask(OkayUploadRequest request) {
        progress.status = 0;
        progress.request = request;
        okExecutor=new UploadThreadPool().getExecutor();
    }

    @Override
    public void run() {

        LogUtils.d(TAG, "request path = "+progress.request.filePath+",priority = "+progress.request.priority);
        UploadEngine.getInstance().execute(progress.request);
    }


    public UploadTask start() {


        PriorityRunnable priorityRunnable = new PriorityRunnable(progress.request.priority, this);
        priorityRunnable.SEQ = SEQ_SEED.getAndIncrement();
        okExecutor.execute(priorityRunnable);

        return this;
    }


}
