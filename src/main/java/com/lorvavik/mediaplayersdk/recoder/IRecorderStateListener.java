/*
 * Lifecycle callbacks that AudioRecorder delivers on the main thread, keyed by the file id given
 * to start.
 */
package com.lorvavik.mediaplayersdk.recoder;

public interface IRecorderStateListener {
  void onStart(String fileId);
  void onStop(String fileId, String filePath, long duration);
  void onCancel(String fileId);
  void onFaild(String fileId, String msg, int code);
}
