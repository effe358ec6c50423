/*
 * Callback pair a model fires when a request starts, then with its result.
 */
package com.lorvavik.jx.libmiddle.share.model;

public interface ShareModelListener<T> {
    void onRequestStart();

    void onRequestEnd(T shareBoardData);
}
