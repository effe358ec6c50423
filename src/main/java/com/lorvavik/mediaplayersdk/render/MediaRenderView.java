/*
 * Builds the video render view for a player once, at construction, picking TextureView-based
 * rendering on API 14 and above and SurfaceView-based rendering otherwise. getRender creates the
 * concrete view, and getRenderView hands that result to callers.
 */
package com.lorvavik.mediaplayersdk.render;

import android.content.Context;
import android.os.Build;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * MediaRenderView
 * 播放器视图渲染
 */
public class MediaRenderView {
    private IRenderView mRenderView;

    /**
     * Aspect ratio mode passed to the created view; it is only assigned here, so every view gets
     * mode 0.
     */
    private int mCurrentAspectRatio = 0;

    public MediaRenderView(Context context, IMediaPlayer mMediaPlayer) {
        int renderType;
        //Android 4.0及以上使用TextureView作为渲染画布,其它情况兼容使用SurfaceView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            renderType = IRenderType.RENDER_TEXTURE_VIEW;
        else
            renderType = IRenderType.RENDER_SURFACE_VIEW;

        mRenderView = getRender(context, mMediaPlayer, renderType);
    }

    public IRenderView getRenderView(){
        return mRenderView;
    }

    private IRenderView getRender(Context context, IMediaPlayer mMediaPlayer, int renderType) {
        IRenderView mRenderView;
        switch (renderType) {
            case IRenderType.RENDER_TEXTURE_VIEW:
                TextureRenderView mTextureRenderView = new TextureRenderView(context);
                // With a player present, the texture view is bound to it and seeded with its
                // current video size and sample aspect ratio (numerator/denominator) before the
                // ratio mode is set.
                if (mMediaPlayer != null) {
                    mTextureRenderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer);
                    mTextureRenderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    mTextureRenderView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());
                    mTextureRenderView.setAspectRatio(mCurrentAspectRatio);
                }
                mRenderView = mTextureRenderView;
                break;

            case IRenderType.RENDER_SURFACE_VIEW:
                // This branch only sets the ratio mode; it does not bind the player.
                SurfaceRenderView mSurfaceRenderView = new SurfaceRenderView(context);
                mSurfaceRenderView.setAspectRatio(mCurrentAspectRatio);
                mRenderView = mSurfaceRenderView;
                break;

            // The constructor only passes the two known render types.
            default:
                mRenderView = null;
                break;
        }

        return mRenderView;
    }

}
