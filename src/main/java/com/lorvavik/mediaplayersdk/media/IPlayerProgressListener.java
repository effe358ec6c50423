/*
 * Callback that receives playback progress as an int value.
 */
package com.lorvavik.mediaplayersdk.media;

public interface IPlayerProgressListener {
    void onProgress(int progress);
}
