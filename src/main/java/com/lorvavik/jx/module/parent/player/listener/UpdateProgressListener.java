/*
 * Progress callback that receives a listener as its first argument, then the current position and
 * the total duration as longs.
 */
package com.lorvavik.jx.module.parent.player.listener;

public interface UpdateProgressListener {
    void updateProgress(UpdateProgressListener listener, long curPosition, long duration);
}
