/*
 * Callback that receives a playback speed as a float.
 */
package com.lorvavik.mediaplayersdk.media;

public interface IPlayerSpeedListener {
    void setSpeed(float sp);
}
