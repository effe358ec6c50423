/*
 * Lazily builds one OkExecutor per instance, with a PriorityBlockingQueue ordered by FIFO as its
 * work queue, so that queued PriorityRunnable jobs are taken by priority and then by SEQ. The core
 * size is read when getExecutor first builds the executor, so setCorePoolSize has an effect only
 * before that call. execute stamps SEQ from a counter shared by all instances before submitting,
 * and remove cancels any Future stored in threadMap under the given tag.
 */
package com.lorvavik.sdk.smartstorage.task;

import com.lorvavik.sdk.smartstorage.utils.LogUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class UploadThreadPool {
    private final String TAG = UploadThreadPool.class.getSimpleName();
    /**
     * 默认核心数
     */
    private int CORE_THREAD_POOL_SIZE = 1;
    /**
     * 最大线程数
     */
    private static final int MAX_I_MUM_POOL_SIZE = 5;

    /**
     * 线程池存活时间
     */
    private static final int KEEP_ALIVE_TIME = 1;

    private static final java.util.concurrent.TimeUnit UNIT = TimeUnit.HOURS;

    private Map<Object, Future> threadMap = new HashMap<>();

    /**
     * 同步递增的序列号，避免产生顺序错误
     */
    private static final AtomicLong SEQ_SEED = new AtomicLong(0);

    private OkExecutor executor;

    /**
     * Higher priority comes first. Example: priority 1 against 3 gives 3 - 1 = 2, so the lhs job
     * waits behind the rhs. Any pair that is not two PriorityRunnables compares as equal.
     */
    private final Comparator<Runnable> FIFO = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable lhs, Runnable rhs) {
            LogUtils.d(TAG, "compare = "+lhs);
            if (lhs instanceof PriorityRunnable && rhs instanceof PriorityRunnable) {
                PriorityRunnable lPR = (PriorityRunnable) lhs;
                PriorityRunnable rPR = (PriorityRunnable) rhs;

                //按优先级 数值越大，优先级越高
                //分别按照优先级和 FIFO 顺序得到返回值
                int result = rPR.priority - lPR.priority;
                LogUtils.d(TAG, "result = "+result);
                return result == 0 ? (int) (lPR.SEQ - rPR.SEQ) : result;
            } else {
                return 0;
            }

        }
    };


    public OkExecutor getExecutor() {
        if (executor == null) {
            synchronized (UploadThreadPool.class) {
                if (executor == null) {
                    executor = new OkExecutor(
                            CORE_THREAD_POOL_SIZE,
                            MAX_I_MUM_POOL_SIZE, // 最大线程池数量，这里设置为5
                            KEEP_ALIVE_TIME,
                            UNIT,
                            new PriorityBlockingQueue<Runnable>(256, FIFO),
                            Executors.defaultThreadFactory(), // 线程池的工厂
                            new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
        return executor;
    }

    /**
     * Clamps the value to the range 1 to 5; for example, 0 becomes 1 and 8 becomes 5.
     */
    public void setCorePoolSize(int corePoolSize) {
        corePoolSize = corePoolSize > 0 ? corePoolSize : 1;
        CORE_THREAD_POOL_SIZE = corePoolSize > MAX_I_MUM_POOL_SIZE ? MAX_I_MUM_POOL_SIZE : corePoolSize;
    }

    public void execute(PriorityRunnable priorityRunnable) {
        if (priorityRunnable != null) {
            // Overwrites any SEQ the caller set, so ties follow the order of submission through
            // this method.
            priorityRunnable.SEQ = SEQ_SEED.getAndIncrement();
            getExecutor().execute(priorityRunnable);
        }

    }


    public void remove(Object tag) {
        Future future = threadMap.get(tag);
        if (future != null) {
            // Passing true lets the cancel interrupt a thread that is already running the job.
            boolean result = future.cancel(true);
            LogUtils.d(TAG, "result:" + result);
        }
    }
}
