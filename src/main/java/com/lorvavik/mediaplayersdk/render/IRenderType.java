package com.lorvavik.mediaplayersdk.render;

/**
 * IRenderType
 * 视图渲染类型绘制
 */
public interface IRenderType {

    /**
     * 使用SurfaceView渲染
     */
    int RENDER_SURFACE_VIEW = 1;

    /**
     * 使用TextureView渲染
     */
    int RENDER_TEXTURE_VIEW = 2;

}
