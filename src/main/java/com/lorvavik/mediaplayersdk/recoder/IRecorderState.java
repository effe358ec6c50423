/*
 * Recorder states: IDLE before any start, RECORDING while active, and STOP after an end, error or
 * release.
 */
package com.lorvavik.mediaplayersdk.recoder;

public interface IRecorderState {
  int STATE_IDLE = -1;
  int STATE_RECORDING = 1;
  int STATE_STOP = 2;
}
