/*
 * Plays one video url in a view. start registers the player with NiceVideoPlayerManager, builds a
 * MediaPlayer and a TextureView on first use and prepares asynchronously. From then on MediaPlayer
 * callbacks drive mCurrentState through setState, which tells the controller of each change. The
 * view's only child is an inner container that holds the texture and the controller; full screen
 * moves just that container into the activity's content view, so playback and the surface carry
 * on. setUp must come before start, and after releasePlayer or release the player can be started
 * again.
 */
package com.lorvavik.jx.core.vedioplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * The jx video player: a TextureView over android's MediaPlayer with a controller (NiceVideoPlayerController) laid
 * on top. One player plays at a time; NiceVideoPlayerManager holds it.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * The state numbers are ordered: getDuration and getCurrentPosition treat every state at or
     * above STATE_PREPARED as having media, so a new state must keep that order; ERROR, at -1,
     * falls below.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /** Playing, but the buffer ran dry: it goes on once the buffer fills. */
    public static final int STATE_BUFFERING_PLAYING = 5;
    /** Paused while buffering: it stays paused once the buffer fills. */
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    /**
     * The inner container holds the TextureView at index 0 with the controller above it; it is the
     * unit that moves in and out of full screen.
     */
    private final FrameLayout mContainer;
    private NiceVideoPlayerController mController;
    private TextureView mTextureView;
    /**
     * Kept across TextureView detach so that reattaching shows the same frames; see
     * onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;
    /**
     * Last value from the buffering listener, 0 to 100.
     */
    private int mBufferPercentage;
    /**
     * Pending start position in ms; 0 means none, and the prepared listener applies it and clears
     * it.
     */
    private long mSkipToPosition;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        // Black shows behind the video wherever the frame does not fill the view.
        mContainer.setBackgroundColor(0xFF000000);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stores the url and headers; nothing opens until start. The headers go to
     * MediaPlayer.setDataSource as given.
     */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (mController != null) {
            // An earlier controller is detached, so only one overlay shows.
            mContainer.removeView(mController);
        }
        mController = controller;
        // The new controller is reset first and then given its player.
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NiceVideoPlayerController getController() {
        return mController;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Starts from the beginning (or from the position given to start(long)); only an idle player starts. */
    public void start() {
        if (mCurrentState != STATE_IDLE) {
            LogUtil.d("start() only works on an idle player");
            return;
        }
        // Registered as the manager's current player before the media opens.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        openMediaPlayer();
    }

    public void start(long position) {
        // If the player is not idle, start returns but the position stays stored and is used by
        // the next open, including a restart after completion.
        mSkipToPosition = position;
        start();
    }

    /** Goes on after a pause, a buffering pause, the end, or an error. */
    public void restart() {
        if (mCurrentState == STATE_PAUSED) {
            // mMediaPlayer is non-null in paused states, since only openMediaPlayer leads to them.
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            // reset brings MediaPlayer back to its idle state, which setDataSource requires;
            // openMediaPlayer then reuses this MediaPlayer and TextureView, since both still
            // exist.
            mMediaPlayer.reset();
            openMediaPlayer();
        } else {
            LogUtil.d("restart() does nothing in state " + mCurrentState);
        }
    }

    public void pause() {
        // Other states are left alone: a pause while preparing has no effect, and playback still
        // begins once prepared.
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    public void seekTo(long pos) {
        if (mMediaPlayer != null) {
            // The long is cast to int milliseconds, so positions beyond 2^31-1 ms, about 24.8
            // days, wrap.
            mMediaPlayer.seekTo((int) pos);
        }
    }

    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    public boolean isPrepared() {
        return mCurrentState == STATE_PREPARED;
    }

    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isError() {
        return mCurrentState == STATE_ERROR;
    }

    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    public boolean isNormal() {
        return mCurrentMode == MODE_NORMAL;
    }

    public int getState() {
        return mCurrentState;
    }

    public long getDuration() {
        // Worked: while preparing (1) or after an error (-1) this gives 0; once completed (7) it
        // still asks the MediaPlayer.
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * Every reported change goes through here; releasePlayer sets the field directly, so its move
     * to idle reaches no controller.
     */
    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
        LogUtil.d("state " + state);
    }

    private void openMediaPlayer() {
        // The MediaPlayer and its listeners are built once and reused by later opens until
        // releasePlayer drops it.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // Audio attributes must be set before preparing, so they go on before any data source.
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
            mMediaPlayer.setOnPreparedListener(mp -> {
                // PREPARED is reported and then at once replaced by PLAYING, so the controller
                // sees both in turn; clearing mSkipToPosition makes a later restart begin from the
                // start.
                setState(STATE_PREPARED);
                mp.start();
                if (mSkipToPosition != 0) {
                    mp.seekTo((int) mSkipToPosition);
                    mSkipToPosition = 0;
                }
                setState(STATE_PLAYING);
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                setState(STATE_COMPLETED);
                // The screen may sleep again once the video ends; the next open turns keep-on back
                // on.
                mContainer.setKeepScreenOn(false);
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                // -38 is MediaPlayer's "called in a wrong state": not a failure of the video itself.
                if (what != -38) {
                    setState(STATE_ERROR);
                    LogUtil.d("error " + what + ", " + extra);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    setState(STATE_PLAYING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                        setState(STATE_BUFFERING_PAUSED);
                    } else {
                        setState(STATE_BUFFERING_PLAYING);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (mCurrentState == STATE_BUFFERING_PLAYING) {
                        setState(STATE_PLAYING);
                    } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                        setState(STATE_PAUSED);
                    }
                }
                return true;
            });
            // Only stored; read back through getBufferPercentage.
            mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        }
        if (mTextureView == null) {
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
            // Index 0 puts the texture below a controller added earlier, which must stay on top.
            mContainer.addView(mTextureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        // Keep-on is set on the container, which goes with the video into full screen.
        mContainer.setKeepScreenOn(true);
        try {
            // A null or malformed url throws here and lands in the catch below as STATE_ERROR,
            // instead of reaching the caller.
            mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), mHeaders);
            // On the first open the surface does not exist yet; onSurfaceTextureAvailable attaches
            // it once the TextureView is laid out, and until then sound can play without a
            // picture.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            LogUtil.e("cannot open " + mUrl, e);
            setState(STATE_ERROR);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The first call wraps the texture in a Surface for MediaPlayer. A later call, when the
        // TextureView is reattached after a move, hands it the saved texture, so MediaPlayer's
        // Surface stays valid.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning false tells TextureView not to release the texture; it is false whenever one is
     * held, so releasePlayer is what releases it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Kept while the player moves between the list and the full-screen container.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** Moves the player into the activity's content view in landscape, over everything else. */
    public void enterFullScreen() {
        if (mCurrentMode == MODE_FULL_SCREEN) {
            return;
        }
        Activity activity = NiceUtil.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        // FLAG_FULLSCREEN hides the status bar; requesting landscape can recreate the activity
        // unless it handles orientation changes itself.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        // Only the container moves: this view stays in its parent as an empty placeholder, and the
        // MediaPlayer keeps playing throughout.
        removeView(mContainer);
        // Added last to the activity's content root, so it draws above everything in it.
        contentView.addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrentMode = MODE_FULL_SCREEN;
        if (mController != null) {
            mController.onPlayModeChanged(mCurrentMode);
        }
    }

    /** Puts the player back in its place in portrait; false when it was not full screen. */
    public boolean exitFullScreen() {
        if (mCurrentMode != MODE_FULL_SCREEN) {
            return false;
        }
        Activity activity = NiceUtil.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            contentView.removeView(mContainer);
        }
        // Re-added as this view's only child, which restores the normal layout.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrentMode = MODE_NORMAL;
        if (mController != null) {
            mController.onPlayModeChanged(mCurrentMode);
        }
        return true;
    }

    /** Frees the media player and the surface; the player is idle again and can start anew. */
    public void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            // Dropping the TextureView makes the next open create a fresh one.
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            // The Surface wraps the texture, so it is released before the texture.
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mContainer.setKeepScreenOn(false);
        // Set directly rather than through setState, so no controller hears of it; release resets
        // the controller itself.
        mCurrentState = STATE_IDLE;
    }

    public void release() {
        // Leaves full screen first, so the container is back in this view before the media is
        // freed; it returns at once when not full screen.
        exitFullScreen();
        mCurrentMode = MODE_NORMAL;
        releasePlayer();
        if (mController != null) {
            mController.reset();
        }
    }
}
