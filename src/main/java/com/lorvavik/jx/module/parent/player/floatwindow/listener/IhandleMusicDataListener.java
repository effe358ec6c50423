/*
 * Callback signalling that music data has been handled successfully.
 */
package com.lorvavik.jx.module.parent.player.floatwindow.listener;

public interface IhandleMusicDataListener {
     /**
      * 处理成功
      */
     public void handleMusicDataOk();
}
