/*
 * Callback interface that MusicNetUpdateUtls calls, with no arguments, on each registered listener
 * during updateMusicMoveWifiNetChange.
 */
package com.lorvavik.jx.module.parent.player.listener;

public interface MusicMoveWifiNetListener {
    void moveWifinetUpdate();
}
