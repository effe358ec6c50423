/*
 * Lets a caller ask whether a refresh is under way and report when it has finished.
 */
package com.lorvavik.jx.module.parent.discovery;

public interface OnIsRefreshListener {

    boolean isRefresh();
    void refreshComplete();
}
