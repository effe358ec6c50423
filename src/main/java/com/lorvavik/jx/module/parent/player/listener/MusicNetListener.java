/*
 * Declares in one interface the netUpdate and moveWifinetUpdate callbacks that MusicNetUpdateUtls
 * takes as two separate listener types.
 */
package com.lorvavik.jx.module.parent.player.listener;

public interface MusicNetListener {
    void netUpdate();
    void moveWifinetUpdate();
}
