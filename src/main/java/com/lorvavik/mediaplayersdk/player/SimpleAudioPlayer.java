/*
 * Plays one audio URL at a time through an ijk player, keeping an integer current state (-1 to 5)
 * and a target state so that a pause or seek requested during preparation takes effect once the
 * prepared callback fires. play() stops any previous player, builds a new one, wires its prepared,
 * completion, error and info callbacks, and prepares asynchronously, optionally through a cache
 * proxy URL. A single-thread scheduled executor ticks every second and posts the current position
 * to the main thread for the progress listener. A main-thread handler raises a timeout error if
 * buffering is not ended within 20 seconds. Completion, error and stop each release the player and
 * clear the current URL, so a later play() of that URL loads it again rather than resuming.
 */
package com.lorvavik.mediaplayersdk.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvavik.mediaplayersdk.cache.CacheProxyManager;
import com.lorvavik.mediaplayersdk.media.IPlayerProgressListener;
import com.lorvavik.mediaplayersdk.util.LogUtil;
import com.lorvavik.mediaplayersdk.util.MediaUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SimpleAudioPlayer implements ISimpleAudioPlayer {

    private Context mContext;
    private IPlayerStateListener mIPlayerStateListener;
    private IPlayerProgressListener mIPlayerProgressListener;
    // states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed
    private int mCurrentState = 0;
    /**
     * The state the caller asked for; onPrepared reads it to choose between reporting start (3)
     * and pausing right away (4).
     */
    private int mTargetState = 0;
    private IjkMediaPlayer mMediaPlayer = null;
    /**
     * Milliseconds, set in onPrepared and not reset by stop; on completion it is sent as the final
     * progress value.
     */
    private int mDuration = 0;
    /**
     * A seek requested before the player reached a playback state, applied and cleared in
     * onPrepared; zero means no pending seek.
     */
    private int mSeekWhenPrepared;
    private String mUrl;
    private boolean mCacheEnable =  false;
    /**
     * One worker thread, so progress ticks run one after another and never overlap.
     */
    private ScheduledThreadPoolExecutor mThreadPool;
    /**
     * Created lazily by doOnMainThread and dropped in stop, which also discards progress posts
     * still queued on it.
     */
    private Handler mMainHander;

    private Runnable mProgressRunnable;
    private ScheduledFuture mProgressFeature;
    /**
     * Delay before the first progress tick; the period of 1000 ms is set in
     * startProgressWatherThread.
     */
    private static final int TIME_WATCHER_DELAY = 500;

    private Handler mBufferTimeOutHandler;
    /**
     * 1000 * 20 = 20000 ms.
     */
    private static final int BUFFER_START_TIME_OUT = 1000 * 20;

    /**
     * Keeps the application context, which outlives any Activity passed in.
     */
    public SimpleAudioPlayer(Context context) {
        mContext  = context.getApplicationContext();
        mThreadPool = new ScheduledThreadPoolExecutor(1);

        mProgressRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread and only checks for null here; the position itself is
                // read on the main thread.
                if (null != mIPlayerProgressListener) {
                    if (null != mMediaPlayer) {
                        doOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // the player may have been released before this runs
                                if (null != mIPlayerProgressListener && null != mMediaPlayer) {
                                    mIPlayerProgressListener.onProgress((int) mMediaPlayer.getCurrentPosition());
                                }
                            }
                        });
                    }
                }
            }
        };

    }

    @Override
    public void setCacheEnable(boolean enable) {
        mCacheEnable = enable;
    }

    @Override
    public void play(String url) {
        LogUtil.d("liaoww","simpleAudioPlayer--play:" + url);

        // An empty url or the current url resumes instead of reloading; only the paused state (4)
        // restarts the player, other states only mark playing as the target and refresh audio
        // focus and the progress timer.
        if (TextUtils.isEmpty(url) || url.equals(mUrl)) {
            mTargetState = 3;
            if (4 == mCurrentState) {
                mMediaPlayer.start();
                mCurrentState = 3;
                if (null != mIPlayerStateListener) {
                    mIPlayerStateListener.onStart(mUrl);
                }
            }
            MediaUtil.requestSystemAudioFocus(mContext);
            startProgressWatherThread();
            return;
        }

        // A new URL: stop() releases the old player, fires onStop with the old URL and resets both
        // states to 0.
        if (!TextUtils.isEmpty(mUrl)) {
            stop();
        }

        // mUrl is replaced only below, so this reports the old value: empty after the stop above,
        // or null on the first play. The timeout is armed only when a state listener exists.
        if (null != mIPlayerStateListener){
            mIPlayerStateListener.onBufferStart(mUrl);
            startBufferTimeOutHandler();
        }

        mUrl = url;
        mMediaPlayer = IjkPlayerFactory.getPlayer(IjkPlayerFactory.PLAYER_TYPE.SIMPLE);
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                cancelBufferTimeOutHander(false);
                mCurrentState = 2;
                mDuration = (int) mMediaPlayer.getDuration();
                LogUtil.d("liaoww","duration:"+ mDuration);
                if (null != mIPlayerStateListener) {
                    mIPlayerStateListener.onPrepared(mUrl);
                }
                // The state is 2 by now, so seekTo goes straight to the player instead of storing
                // the value again.
                int seekToPosition = mSeekWhenPrepared;
                if (seekToPosition != 0) {
                    seekTo(seekToPosition);
                    mSeekWhenPrepared = 0;
                }
                // A listener callback above may have called stop(), which sets the player to null.
                if (mMediaPlayer != null) {
                    if (mTargetState == 3) {
                        mCurrentState = 3;
                        if (null != mIPlayerStateListener) {
                            mIPlayerStateListener.onStart(mUrl);
                        }
                    } else if (mTargetState == 4) {
                        mCurrentState = 4;
                        mMediaPlayer.pause();
                    }
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // State -1 means an error was already reported, so completion is not reported
                // again. Sending mDuration as progress lets the listener show the track as
                // finished.
                if (-1 != mCurrentState) {
                    mCurrentState = 5;
                    mTargetState = 5;
                    stopProgressWatherThread();
                    cancelBufferTimeOutHander(false);
                    if (null != mIPlayerProgressListener) {
                        mIPlayerProgressListener.onProgress(mDuration);
                    }
                    if (null != mIPlayerStateListener) {
                        mIPlayerStateListener.onCompletion(mUrl);
                    }
                }

                if (null != mMediaPlayer) {
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                // With the URL cleared, a later play() of the same URL takes the full load path
                // instead of the resume path.
                mUrl = "";
            }
        });
        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // onPlayerError sets both states to -1 and notifies the listener before the player
                // is released below.
                cancelBufferTimeOutHander(false);
                onPlayerError("play error", -1);

                if (null != mMediaPlayer) {
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                mUrl = "";
                return false;
            }
        });
        mMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (null != mIPlayerStateListener){
                            mIPlayerStateListener.onBufferStart(mUrl);
                            startBufferTimeOutHandler();
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (null != mIPlayerStateListener){
                            mIPlayerStateListener.onBufferEnd(mUrl);
                            cancelBufferTimeOutHander(false);
                        }

                        break;
                    // The first rendered audio is also reported to the listener as the end of
                    // buffering.
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        if (null != mIPlayerStateListener){
                            mIPlayerStateListener.onBufferEnd(mUrl);
                        }
                        break;
                    default:
                }

                // Returning true marks every info event as handled, including codes that fall to
                // default.
                return true;
            }
        });
        try {
            // With caching on, the player is given the proxy URL from CacheProxyManager rather
            // than the original URL.
            Uri uri = Uri.parse(mCacheEnable ? CacheProxyManager.getInstance(mContext).getProxyUrl(mUrl) : mUrl);
            mMediaPlayer.setDataSource(uri.toString());
            mMediaPlayer.prepareAsync();
            // States change only if setDataSource and prepareAsync returned without throwing.
            mCurrentState = 1;
            mTargetState = 3;
        } catch (Exception e) {
            e.printStackTrace();
            onPlayerError("prepare error", -2);
            if (null != mMediaPlayer) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mUrl = "";
            return;
        }

        MediaUtil.requestSystemAudioFocus(mContext);
        startProgressWatherThread();
    }

    @Override
    public void pause() {
        LogUtil.d("liaoww","simpleAudioPlayer--pause");
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
            mCurrentState = 4;
        }

        if (null != mIPlayerStateListener){
            mIPlayerStateListener.onPause(mUrl);
        }

        stopProgressWatherThread();
        mTargetState = 4;
    }

    @Override
    public void stop() {
        LogUtil.d("liaoww","simpleAudioPlayer--stop");
        if (null != mMediaPlayer){
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // Passing true also drops the timeout handler; the next buffering start creates a new one.
        cancelBufferTimeOutHander(true);

        if (null != mIPlayerStateListener) {
            mIPlayerStateListener.onStop(mUrl);
        }

        if(mProgressFeature != null){
            mProgressFeature.cancel(true);
            mProgressFeature = null;
        }

        mUrl = "";
        stopProgressWatherThread();
        // Removing all callbacks discards progress updates already posted but not yet run.
        if (null != mMainHander) {
            mMainHander.removeCallbacksAndMessages(null);
            mMainHander = null;
        }

        mCurrentState = 0;
        mTargetState = 0;

        MediaUtil.requestSystemAudioFocus(mContext);
    }

    @Override
    public void seekTo(int msec) {
        // States 2 to 5 with a live player seek at once. During preparation (state 1) the call is
        // stored instead: seekTo(30000) keeps 30000 until onPrepared applies it.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public int getState() {
        return mCurrentState;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setPlayStatelistener(IPlayerStateListener playStatelistener) {
        mIPlayerStateListener = playStatelistener;
    }

    @Override
    public void setProgressListener(IPlayerProgressListener progressListener) {
        mIPlayerProgressListener = progressListener;
    }

    @Override
    public boolean isPlaying() {
        // The player must report playing and the state must be 2, 3 or 4; states -1, 0, 1 and 5
        // are excluded.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()
                && mCurrentState != -1
                && mCurrentState != 0
                && mCurrentState != 1
                && mCurrentState != 5) {
            return true;
        }
        return false;
    }

    @Override
    public int getCurrentPosition() {
        if (null != mMediaPlayer) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        // With no player, position 0 is returned, for example after completion or stop.
        return 0;
    }

    private void startProgressWatherThread() {
        // The null check keeps a single schedule, so repeated play() calls do not stack timers;
        // stopProgressWatherThread clears the future to allow a new one.
        if (null != mThreadPool && null == mProgressFeature) {
            mProgressFeature = mThreadPool.scheduleAtFixedRate(mProgressRunnable, TIME_WATCHER_DELAY, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressWatherThread() {
        if (null != mProgressFeature) {
            // cancel(true) may interrupt a tick already running on the pool thread.
            mProgressFeature.cancel(true);
            mProgressFeature = null;
        }
    }

    /**
     * States 2 to 5 count as playback, so seeking is allowed after completion as long as the
     * player is not null.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != -1 &&
                mCurrentState != 0 &&
                mCurrentState != 1);
    }

    private void doOnMainThread(Runnable runnable) {
        if (null == mMainHander) {
            mMainHander = new Handler(Looper.getMainLooper());
        }
        mMainHander.post(runnable);
    }

    /**
     * Each call posts one more delayed runnable. For example, two buffering starts and then one
     * buffering end leave none, because the cancel removes all callbacks together.
     */
    private void startBufferTimeOutHandler() {
        if (null == mBufferTimeOutHandler) {
            mBufferTimeOutHandler = new Handler(Looper.getMainLooper());
        }
        mBufferTimeOutHandler.postDelayed(mTimeOutRunnable, BUFFER_START_TIME_OUT);
    }

    /**
     * On timeout the error is only reported and the states set to -1; this runnable does not
     * release the player.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            onPlayerError("buffer time out", -3);
        }
    };

    /**
     * Only stop() passes true; the other callers keep the handler for reuse.
     */
    private void cancelBufferTimeOutHander(boolean isDestroy) {
        if (null != mBufferTimeOutHandler) {
            mBufferTimeOutHandler.removeCallbacksAndMessages(null);
        }
        if (isDestroy) {
            mBufferTimeOutHandler = null;
        }
    }

    /**
     * The progress timer is stopped before the states change, so no tick runs after the error is
     * reported.
     */
    private void onPlayerError(String msg, int code) {
        stopProgressWatherThread();
        mCurrentState = -1;
        mTargetState = -1;

        if (null != mIPlayerStateListener) {
            if (MediaUtil.isNetworkConnected(mContext))
                mIPlayerStateListener.onError(mUrl, msg, code);
            else
                //此时播放失败可能是由于网络不可用, 错误码定为-4
                mIPlayerStateListener.onError(mUrl, "not network", -4);
        }
    }


}
