/*
 * Throttles repeated actions: canDoEvent is true before any markEventHappened call, then false
 * until more than intervalDuration milliseconds (500 by default) of SystemClock.elapsedRealtime
 * have passed since the last mark. Callers must mark the event themselves after acting.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.os.SystemClock;

/**
 * 控制方法处理时间的类，靠用户手动标记事件的发生
 */
public class EventInterval {
    private int intervalDuration = 500;
    private long happenedTime;

    public EventInterval() {

    }

    public EventInterval(int intervalDuration) {
        this.intervalDuration = intervalDuration;
    }

    /**
     * 判断当前时间距离上次事件发生的时间，允许做新的事情了，就返回true，否则返回false
     * @return 允许做事情返回true，否则返回false
     */
    public boolean canDoEvent() {
        if (happenedTime <= 0) {
            return true;
        }

        long interval = SystemClock.elapsedRealtime() - happenedTime;
        if (interval <= intervalDuration && interval >= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 手动标记该事件刚发生，并记录发生时间
     */
    public void markEventHappened() {
        happenedTime = SystemClock.elapsedRealtime();
    }
}
