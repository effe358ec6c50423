/*
 * Single no-argument callback for reporting that the rendering surface was updated.
 */
package com.lorvavik.mediaplayersdk.render;

/**
 * 渲染画布更新监听
 */
public interface IMediaSurfaceUpdateListener {
    void onSurfaceUpdate();
}
