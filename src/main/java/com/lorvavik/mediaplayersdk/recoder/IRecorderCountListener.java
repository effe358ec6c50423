/*
 * Receives the seconds remaining before the maximum duration, once per tick.
 */
package com.lorvavik.mediaplayersdk.recoder;

public interface IRecorderCountListener {
  void onCount(int seconds);
}
