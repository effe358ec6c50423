/*
 * Draws the player's output on a TextureView by wrapping its SurfaceTexture in a Surface. As in
 * the SurfaceView renderer, a player may be bound before or after the texture becomes available,
 * and whichever happens second hands the Surface to the player. Every new frame reaches
 * onSurfaceTextureUpdated, which passes it on to the update listener. Measuring goes through
 * RenderMeasure.
 */
package com.lorvavik.mediaplayersdk.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Renders the video on a TextureView.
 */
public class TextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {

    private final RenderMeasure mMeasure = new RenderMeasure();
    private IMediaPlayer mMediaPlayer;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed. This view
     * creates it and releases it.
     */
    private Surface mSurface;
    private IMediaSurfaceUpdateListener mSurfaceUpdateListener;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ISurfaceHolder getSurfaceHolder() {
        return new ISurfaceHolder() {
            @Override
            public void bindToMediaPlayer(IMediaPlayer mediaPlayer) {
                // Every holder returned writes this same field, so the last bound player receives
                // the Surface.
                mMediaPlayer = mediaPlayer;
                if (mediaPlayer != null && mSurface != null) {
                    mediaPlayer.setSurface(mSurface);
                }
            }
        };
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // No fixed buffer size is set here; only the layout is redone.
        mMeasure.videoWidth = videoWidth;
        mMeasure.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        mMeasure.videoSarNum = videoSarNum;
        mMeasure.videoSarDen = videoSarDen;
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mMeasure.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void setSurfaceUpdateListener(IMediaSurfaceUpdateListener listener) {
        mSurfaceUpdateListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasure.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasure.measuredWidth, mMeasure.measuredHeight);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player lets go of the Surface before it is released. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called for every frame drawn, so the listener runs once per frame on the UI thread.
        if (mSurfaceUpdateListener != null) {
            mSurfaceUpdateListener.onSurfaceUpdate();
        }
    }
}
