/*
 * Callback that receives horizontal and vertical scroll deltas from OkayWebView.
 */
package com.lorvavik.jx.module.parent.player.floatwindow.listener;

public interface IMinScrollListener {

    void handleMinMusicWindow(int dx, int dy);

}
