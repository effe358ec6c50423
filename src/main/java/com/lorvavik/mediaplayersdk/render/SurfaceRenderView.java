/*
 * Draws the player's output on a SurfaceView and keeps the player's display bound to the holder
 * across surface lifetimes. A player can be bound before or after the surface exists:
 * bindToMediaPlayer sets the display at once only if surfaceCreated has already run, and otherwise
 * surfaceCreated does it. surfaceDestroyed detaches the display when the surface goes away.
 * Measuring goes through RenderMeasure.
 */
package com.lorvavik.mediaplayersdk.render;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Renders the video on a SurfaceView; a SurfaceView reports no single frames, so its update
 * listener is told when the surface changes.
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {

    private final RenderMeasure mMeasure = new RenderMeasure();
    private IMediaPlayer mMediaPlayer;
    /**
     * Follows the holder's callbacks: true between surfaceCreated and surfaceDestroyed.
     */
    private boolean mSurfaceCreated;
    private IMediaSurfaceUpdateListener mSurfaceUpdateListener;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ISurfaceHolder getSurfaceHolder() {
        // Each call returns a new holder object, but all of them write the same mMediaPlayer, so
        // the last bound player is the one that gets the display.
        return new ISurfaceHolder() {
            @Override
            public void bindToMediaPlayer(IMediaPlayer mediaPlayer) {
                mMediaPlayer = mediaPlayer;
                // Binding null only forgets the player; a display already set is left as it is
                // here.
                if (mediaPlayer != null && mSurfaceCreated) {
                    mediaPlayer.setDisplay(getHolder());
                }
            }
        };
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        mMeasure.videoWidth = videoWidth;
        mMeasure.videoHeight = videoHeight;
        if (videoWidth > 0 && videoHeight > 0) {
            // Also fixes the surface buffer to the video's pixel size, leaving scaling to the
            // layout size. This is skipped while the size is unknown.
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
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
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before the player check, so a player bound later sees the surface as ready.
        mSurfaceCreated = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mSurfaceUpdateListener != null) {
            mSurfaceUpdateListener.onSurfaceUpdate();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
        // Detaching here keeps the player from drawing into a holder whose surface is gone. A
        // later surfaceCreated binds it again.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
