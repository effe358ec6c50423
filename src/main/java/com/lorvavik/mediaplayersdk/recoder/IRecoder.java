/*
 * A recorder contract: start a named recording in a directory, end it with stop or cancel, free it
 * with release, and register listeners.
 */
package com.lorvavik.mediaplayersdk.recoder;

public interface IRecoder {
  /**
   *
   * @param filePath 输出目录
   * @param fileId 文件id
   */
  void start(String filePath, String fileId);
  void stop();
  void cancel();
  void release();
  void setRecorderStateListener(IRecorderStateListener listener);
  void setVolumeListener(IRecorderVolumeListener listener, long period);
  void setRecorderCountListener(IRecorderCountListener listener);
  int getRecorderState();
}
