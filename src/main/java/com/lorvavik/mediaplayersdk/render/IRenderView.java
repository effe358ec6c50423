/*
 * Contract shared by the SurfaceView and TextureView renderers. A player binds to the view's
 * surface through ISurfaceHolder, and the video size and sample aspect ratio passed in after
 * preparation decide how the view measures itself.
 */
package com.lorvavik.mediaplayersdk.render;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A view the player draws its video into, sized to the video's shape.
 */
public interface IRenderView {

    View getView();

    ISurfaceHolder getSurfaceHolder();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    /**
     * 0 fits the whole video inside the view, keeping its shape.
     */
    void setAspectRatio(int aspectRatio);

    /**
     * Told each time a new frame reaches the view.
     */
    void setSurfaceUpdateListener(IMediaSurfaceUpdateListener listener);

    /**
     * Hands the view's surface to a player, now or as soon as the surface exists.
     */
    interface ISurfaceHolder {
        void bindToMediaPlayer(IMediaPlayer mediaPlayer);
    }
}
