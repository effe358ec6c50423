/*
 * Wraps one IjkMediaPlayer inside a FrameLayout that also hosts its render view. setVideoPath
 * stores the path and calls openVideo, which frees any old player, builds a new one, attaches a
 * fresh render view and starts asynchronous preparation. Calls to start, pause and seekTo made
 * before preparation finishes are remembered in mTargetState and mSeekWhenPrepared, and onPrepared
 * replays them. The player's prepared, completion, error and info callbacks land here first,
 * update mCurrentState, and then reach the listeners set from outside. A main-thread Handler runs
 * the progress loop only while the state is STATE_PLAYING.
 */
package com.lorvavik.mediaplayersdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.lorvavik.mediaplayersdk.render.IMediaSurfaceUpdateListener;
import com.lorvavik.mediaplayersdk.render.IRenderView;
import com.lorvavik.mediaplayersdk.render.MediaRenderView;
import com.lorvavik.mediaplayersdk.util.LogUtil;
import com.lorvavik.mediaplayersdk.util.MediaUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 核心播放器: one ijk player for one path, drawn into a {@link MediaRenderView}, with its state
 * ({@link IMediaState}), the state it is asked to reach (the target state), and the callbacks of
 * the player around it.
 */
public class CoreMediaPlayer extends FrameLayout implements IMediaState,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    private static final String TAG = "CoreMediaPlayer";
    /** Progress is reported once a second while playing. */
    private static final long PROGRESS_PERIOD = 1000;

    private IjkMediaPlayer mMediaPlayer;
    private IRenderView mRenderView;
    private String mPath;
    private int mCurrentState = STATE_IDLE;
    /**
     * What the caller last asked for. It differs from mCurrentState while preparing: start()
     * before onPrepared leaves current at STATE_PREPARING and target at STATE_PLAYING, and
     * onPrepared then calls start().
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared. 0 means none is pending, and onPrepared replays it
     * only when it is non-zero.
     */
    private int mSeekWhenPrepared;
    /**
     * Read in onCompletion: when true, playback restarts from 0 instead of reporting completion.
     */
    private boolean mLooping;
    /** Asks before playing on a mobile network until the user has agreed once. */
    private boolean mMobileNetworkEnable = true;
    /** Kept for the player; the player in use decodes with the platform's decoders and sends no headers. */
    private boolean mHcodeEnable;
    private String mHeadFrom;
    private float mSpeed = 1f;
    /** The ijk player in use reports no buffering progress, so this stays 0 for each new player. */
    private int mCurrentBufferPercentage;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaSurfaceUpdateListener mSurfaceUpdateListener;
    private IPlayerListener mIPlayerListener;
    private IPlayerProgressListener mProgressListener;

    /**
     * Bound to the main looper, so every progress tick and onProgress call runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reporting and rescheduling are checked separately. The loop ends at the first tick
            // after mCurrentState leaves STATE_PLAYING, which pause, completion and error all
            // cause; release also removes the callback.
            if (mProgressListener != null && isPlaying()) {
                mProgressListener.onProgress(getCurrentPosition());
            }
            if (mCurrentState == STATE_PLAYING) {
                mHandler.postDelayed(this, PROGRESS_PERIOD);
            }
        }
    };

    public CoreMediaPlayer(Context context) {
        super(context);
    }

    public CoreMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Also forwarded to the current render view. Views made later by openVideo receive it in
     * attachRenderView.
     */
    public void setSurfaceUpdateListener(IMediaSurfaceUpdateListener listener) {
        mSurfaceUpdateListener = listener;
        if (mRenderView != null) {
            mRenderView.setSurfaceUpdateListener(listener);
        }
    }

    public void setmIPlayerListener(IPlayerListener listener) {
        mIPlayerListener = listener;
    }

    public void setOnProgressListener(IPlayerProgressListener listener) {
        mProgressListener = listener;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setHcodeEnable(boolean hcodeEnable) {
        mHcodeEnable = hcodeEnable;
    }

    public void setHeadFrom(String from) {
        mHeadFrom = from;
    }

    public void setMobileNetworkEnable(boolean enable) {
        mMobileNetworkEnable = enable;
    }

    /**
     * Kept for the next player; the ijk player in use has no speed control.
     */
    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setVideoPath(String path) {
        mPath = path;
        // A new path drops any seek still pending for the old one.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mPath == null) {
            return;
        }
        // While mMobileNetworkEnable stays true, every openVideo on a mobile network stops here.
        // Loading needs setMobileNetworkEnable(false) followed by another setVideoPath.
        if (mMobileNetworkEnable && MediaUtil.isMobileNetworkConnected(getContext())) {
            // The player around asks the user first; nothing is loaded until it calls again.
            if (mIPlayerListener != null) {
                mIPlayerListener.onMobileNetwork();
            }
            return;
        }
        // Frees the previous player but keeps mTargetState, so a start() asked for before the path
        // change still applies to the new player.
        release(false);
        MediaUtil.requestSystemAudioFocus(getContext());
        mMediaPlayer = new IjkMediaPlayer();
        // All four callbacks come back to this view, which updates its own state before telling
        // the outside listeners.
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mCurrentBufferPercentage = 0;
        // Each player gets a new render view. attachRenderView removes the old one and inserts
        // this one at index 0, behind any other children.
        attachRenderView(new MediaRenderView(getContext(), mMediaPlayer).getRenderView());
        try {
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.prepareAsync();
            // Set only after prepareAsync returns; onPrepared later moves it to STATE_PREPARED.
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) {
            LogUtil.e(TAG, "unable to open " + mPath + ": " + e);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // An open failure takes the same path as a player error, so the outside error listener
            // hears of it too.
            onError(mMediaPlayer, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * A null view only detaches the old one.
     */
    private void attachRenderView(IRenderView renderView) {
        if (mRenderView != null) {
            removeView(mRenderView.getView());
        }
        mRenderView = renderView;
        if (renderView == null) {
            return;
        }
        renderView.setSurfaceUpdateListener(mSurfaceUpdateListener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(renderView.getView(), 0, params);
    }

    /**
     * Excludes only idle, preparing and error (or no player), so a completed player can be
     * started, sought and queried again.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            // Removing first keeps a single progress loop even when start is called while already
            // playing.
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.post(mProgressRunnable);
        }
        // Recorded even when not yet prepared, so that onPrepared starts playback later.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // Called while preparing, this changes only the target, so onPrepared will not start
        // playback.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // Before preparation the position is stored. onPrepared calls seekTo again, which then
            // takes the first branch and clears it.
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * Unlike release, this calls stop rather than reset before releasing, and it always clears the
     * target state. A null player makes it a no-op.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            mHandler.removeCallbacks(mProgressRunnable);
            MediaUtil.releaseSystemAudioFocus(getContext());
        }
    }

    /**
     * Frees the player; with clearTargetState the state asked for is dropped too.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
            mHandler.removeCallbacks(mProgressRunnable);
            MediaUtil.releaseSystemAudioFocus(getContext());
        }
    }

    public int getState() {
        return mCurrentState;
    }

    public int getTargetState() {
        return mTargetState;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Returns 0 outside a playback state. The player's long milliseconds are narrowed to int.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    /**
     * The frame on screen, or null while there is none (or the video is drawn on a SurfaceView).
     */
    public Bitmap getThubmnail() {
        // Only a TextureView can hand back its current frame as a Bitmap, and isAvailable stays
        // false until its surface texture exists.
        if (mRenderView != null && mRenderView.getView() instanceof TextureView) {
            TextureView textureView = (TextureView) mRenderView.getView();
            if (textureView.isAvailable()) {
                return textureView.getBitmap();
            }
        }
        return null;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The state changes first, so the outside listener can already query duration and
        // position.
        mCurrentState = STATE_PREPARED;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
        if (mRenderView != null) {
            mRenderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            mRenderView.setVideoSampleAspectRatio(mp.getVideoSarNum(), mp.getVideoSarDen());
        }
        // Replays a seek asked for while preparing. seekTo now reaches the player because the
        // state is prepared.
        if (mSeekWhenPrepared != 0) {
            seekTo(mSeekWhenPrepared);
        }
        // Starts on its own only when start() was the last request; after pause() or no request
        // the player stays prepared.
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // With looping on, the state, the target and the progress loop are left as they are, and
        // no completion is reported.
        if (mLooping && mMediaPlayer != null) {
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
            return;
        }
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        mTargetState = STATE_PLAYBACK_COMPLETED;
        mHandler.removeCallbacks(mProgressRunnable);
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        LogUtil.e(TAG, "error " + what + "," + extra);
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        mHandler.removeCallbacks(mProgressRunnable);
        // Returns false when no error listener is set.
        return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Without a player listener, every info event is reported as unhandled.
        if (mIPlayerListener == null) {
            return false;
        }
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                mIPlayerListener.onBufferingStart();
                return true;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                mIPlayerListener.onBufferingend();
                return true;
            case android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                mIPlayerListener.onVideoRenderingStart();
                return true;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                mIPlayerListener.onAudioRenderingStart();
                return true;
            default:
                return false;
        }
    }
}
