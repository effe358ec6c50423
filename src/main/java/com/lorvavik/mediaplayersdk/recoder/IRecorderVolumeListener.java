/*
 * Receives volume levels from 0 to 100, sampled at the period set with the listener.
 */
package com.lorvavik.mediaplayersdk.recoder;

public interface IRecorderVolumeListener {
  void onVolume(int volume);
}
