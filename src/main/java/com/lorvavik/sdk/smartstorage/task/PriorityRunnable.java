/*
 * A Runnable carrying a priority and a settable SEQ for ordering ties; run delegates to the
 * wrapped Runnable.
 */
package com.lorvavik.sdk.smartstorage.task;

/**
 * 支持优先级的 Runnable 类
 *
 */
public class PriorityRunnable extends PriorityObject<Runnable> implements Runnable {


    public long SEQ;

    public PriorityRunnable(int priority,Runnable runnable) {
        super(priority,runnable);
    }

    @Override
    public void run() {
        obj.run();
    }
}
