// Stand-in for ijkplayer: a media player handed on to android.media.MediaPlayer, with calls in a wrong state ignored instead of thrown.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Covers only part of ijkplayer's player: setOption and the setDataSource overloads taking a
 * Context and Uri or a map of headers, for instance, are not here.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, END }

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private State mState = State.IDLE;
    private boolean mRenderingStartSent;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    /** Android's media framework needs no native libraries loaded by the app. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /**
     * Does nothing here, whereas ijkplayer's is a native call that profiles the named library.
     */
    public static void native_profileBegin(String libName) {
    }

    public IjkMediaPlayer() {
        mPlayer.setOnPreparedListener(mp -> {
            mState = State.PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            mState = State.COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            mState = State.ERROR;
            return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
        mState = State.INITIALIZED;
        mRenderingStartSent = false;
    }

    public void prepareAsync() {
        if (mState == State.INITIALIZED || mState == State.STOPPED) {
            mState = State.PREPARING;
            mPlayer.prepareAsync();
        }
    }

    public void start() {
        if (mState == State.PREPARED || mState == State.PAUSED || mState == State.COMPLETED || mState == State.STARTED) {
            mPlayer.start();
            mState = State.STARTED;
            if (!mRenderingStartSent) {
                mRenderingStartSent = true;
                // Posted so the listener runs after start returns, and only while still started;
                // ijkplayer sends this event when audio is first rendered, not on start.
                mHandler.post(() -> {
                    if (mState == State.STARTED && mOnInfoListener != null) {
                        mOnInfoListener.onInfo(this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    }
                });
            }
        }
    }

    public void pause() {
        if (mState == State.STARTED || mState == State.PAUSED) {
            mPlayer.pause();
            mState = State.PAUSED;
        }
    }

    public void stop() {
        if (mState == State.PREPARED || mState == State.STARTED || mState == State.PAUSED
                || mState == State.COMPLETED || mState == State.STOPPED) {
            mPlayer.stop();
            mState = State.STOPPED;
        }
    }

    public void seekTo(long msec) {
        if (mState == State.PREPARED || mState == State.STARTED || mState == State.PAUSED || mState == State.COMPLETED) {
            mPlayer.seekTo((int) msec);
        }
    }

    public void reset() {
        if (mState != State.END) {
            mPlayer.reset();
            mState = State.IDLE;
        }
    }

    public void release() {
        if (mState != State.END) {
            mPlayer.release();
            mState = State.END;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean isPlaying() {
        return mState == State.STARTED && mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mState == State.ERROR || mState == State.END || mState == State.PREPARING ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        switch (mState) {
            case PREPARED:
            case STARTED:
            case PAUSED:
            case COMPLETED:
            case STOPPED:
                return Math.max(mPlayer.getDuration(), 0);
            default:
                return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        return mState == State.END ? 0 : mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mState == State.END ? 0 : mPlayer.getVideoHeight();
    }

    /** Android's player gives out square pixels. */
    @Override
    public int getVideoSarNum() {
        // Always 1 here, whereas ijkplayer reports the stream's own sample aspect ratio.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setSurface(Surface surface) {
        if (mState != State.END) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (mState != State.END) {
            mPlayer.setDisplay(holder);
        }
    }
}
