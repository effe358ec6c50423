/*
 * Callback interface that MusicNetUpdateUtls calls, with no arguments, on each registered listener
 * during updateMusicNetChange.
 */
package com.lorvavik.jx.module.parent.player.listener;

public interface MusicNoneNetListener {
    void netUpdate();
}
