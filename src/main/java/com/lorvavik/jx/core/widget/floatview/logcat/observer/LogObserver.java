/*
 * Abstract callback that receives each change to the log text.
 */
package com.lorvavik.jx.core.widget.floatview.logcat.observer;

public abstract class LogObserver {

    public abstract void onLogChanged(CharSequence change);
}
