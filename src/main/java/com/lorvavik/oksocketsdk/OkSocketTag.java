/*
 * Declares a single shared string constant, TAG, for implementing classes.
 */
package com.lorvavik.oksocketsdk;

public interface OkSocketTag {
    String TAG = "OK_SOCKET";
}
