/*
 * Static front end for the audio playback service: bindToService starts and binds MusicService,
 * and ServiceBinder stores the remote AIDL interface in mService. Most methods forward to
 * mService, swallow failures and return 0, false, null or an empty array. mService is cleared on
 * disconnect or when the last binding is removed. One background thread, started on the first
 * bind, polls position and duration every 500 ms and pushes them to progress listeners while audio
 * plays; isRun with mLockObject lets play calls wake it and pauses park it. On connect a global
 * video listener is registered so that video playback pauses audio.
 */
package com.lorvavik.jx.module.parent.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager;
import com.lorvavik.jx.libmiddle.common.utils.HandlerUtil;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.module.parent.IAudioAidlInterface;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.player.listener.UpdateProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 音聊的播放代码
 */
public class MusicPlayer {

    private final static String TAG = "MusicPlayer";
    /**
     * Created by the first bindToService call; a non-null value is what stops a second progress
     * loop from being started.
     */
    private static ScheduledExecutorService singleThreadExecutor;
    /**
     * Guarded by its own lock; the progress thread iterates a copy while callers add and remove
     * listeners.
     */
    private static ArrayList<UpdateProgressListener> mMusicProListener = new ArrayList<>();
    /**
     * Monitor the progress loop waits on while isRun is false; play paths set isRun and notify
     * under it to resume polling.
     */
    private static Object mLockObject = new Object();
    /**
     * True while the progress loop should keep polling; once false, the loop parks on mLockObject
     * after its current 500 ms sleep.
     */
    private static boolean isRun = false;

    /**
     * 音聊播放服务的AIDL接口
     */
    public static IAudioAidlInterface mService = null;
    /**
     * Active bindings keyed by the wrapper made in bindToService; weak keys let an entry drop once
     * its wrapper is unreachable, and an empty map after an unbind clears mService.
     */
    private static final WeakHashMap<Context, ServiceBinder> mConnectionMap = new WeakHashMap<>();

    /**
     * @param context  The {@link Activity} to use, this will be used to bind to the service.
     * @param callback The {@link ServiceConnection} to use.
     * @return The new instance of {@link ServiceToken}.
     */
    public static final ServiceToken bindToService(final Context context, final ServiceConnection callback) {

        // The cast makes an Activity a precondition: any other Context throws ClassCastException
        // here, before anything is bound.
        Activity appContextActivity = (Activity) context;

        // First call only: create the executor and start the single progress loop, which never
        // returns.
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
            startProgressThread();
        }

        ContextWrapper contextWrapper = new ContextWrapper(appContextActivity);

        // The service is started before binding because bindService below passes flags 0, which
        // does not create it; started this way it can outlive the binding.
        if (mConnectionMap.get(contextWrapper) == null)
            contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
        // Wraps the caller's callback so the shared mService is set before that callback runs.
        final ServiceBinder binder = new ServiceBinder(callback, contextWrapper.getApplicationContext());

        // Only a successful bind is recorded and gets a token; on failure null is returned and
        // nothing is stored.
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicService.class), binder, 0)) {
            mConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }
        return null;
    }

    /**
     * @param token The {@link ServiceToken} to unbind from.
     */
    public static void unbindFromService(final ServiceToken token) {
        // A null token, as returned by a failed bind, or a wrapper already removed makes this a
        // no-op.
        if (token == null) {
            return;
        }
        final ContextWrapper mWrappedContext = token.mWrappedContext;
        final ServiceBinder binder = mConnectionMap.remove(mWrappedContext);
        if (binder == null) {
            return;
        }
        mWrappedContext.unbindService(binder);
        // mService is dropped only when no binding remains, so contexts still bound keep using it.
        if (mConnectionMap.isEmpty()) {
            mService = null;
        }
    }

    /**
     * 音聊判断有没有连接到service
     */

    public static boolean isConnToMusicService() {
        try {
            if (mService != null) { //判断音聊播放器是否存在
                String title = mService.getTalkId();
                // Connected means the service reports a non-null talk id; a live binder with no
                // current talk id, or any exception, gives false.
                return title != null;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 音聊
     *
     * @return if ready to play music
     */
    public static boolean isPrepared() {
        try {
            if (mService != null) {
                return mService.isPrepared();
            }
        } catch (Exception ignored) {
        }
        return false;
    }


    public static int bufferPercent() {
        try {
            if (mService != null) {
                return mService.bufferPercent();
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * 延迟一段时间后播放
     *
     */
    public static void play(Context context) {

        // The call runs on the handler 60 ms later, so mService is read then, not now; if it is
        // null at that time nothing happens, and any exception is swallowed.
        HandlerUtil.getInstance(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mService != null) {
                        mService.play();
                        // Starting audio suspends the shared video player so audio and video do
                        // not play together.
                        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
                        // Sets isRun and notifies under the lock so a progress loop parked in
                        // wait() resumes polling.
                        synchronized (mLockObject) {
                            isRun = true;
                            mLockObject.notify();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }, 60);
    }

    /**
     * 暂停播放音聊
     *
     * @param context
     */
    public static void pause(Context context) {

        // Also deferred 60 ms; clearing isRun does not wake the loop, it only makes the loop park
        // after its current sleep.
        HandlerUtil.getInstance(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mService != null) {
                        mService.pause();
                        isRun = false;
                    }
                } catch (Exception e) {
                }
            }
        }, 60);
    }

    /*musci service play or pause quic */
    public static void playOrPause() {
        // Runs at once, unlike play and pause: it asks whether audio is playing and does the
        // opposite, with the same video and progress-loop side effects as those methods.
        try {
            if (mService != null) {
                if (mService.isPlaying()) {
                    mService.pause();
                    isRun = false;
                } else {
                    mService.play();
                    NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
                    synchronized (mLockObject) {
                        isRun = true;
                        mLockObject.notify();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Wakes the progress loop without touching playback; next and previous call it after handing
     * their change to the service by intent.
     */
    public static void playProgressThread() {
        synchronized (mLockObject) {
            isRun = true;
            mLockObject.notify();
        }
    }

    public static void pauseProgressThread() {
        isRun = false;
    }

    /**
     * Unlike the other wrappers there is no null check; with no service the failure is swallowed,
     * so the call does nothing.
     */
    public static void stop() {
        try {
            mService.stop();
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs no bound mService: NEXT_ACTION goes to the service through startService, which also
     * starts it if it is not running, and the progress loop is then woken.
     */
    public static void next(Context context) {
        Intent prevIntent = new Intent(context, MusicService.class);
        prevIntent.setAction(MusicPlayerConstants.NEXT_ACTION);
        context.startService(prevIntent);
        playProgressThread();
    }

    /**
     * force chooses PREVIOUS_FORCE_ACTION over PREVIOUS_ACTION; delivery and the progress-loop
     * wake-up match next.
     */
    public static void previous(Context context, boolean force) {
        Intent prevIntent = new Intent(context, MusicService.class);
        if (force) {
            prevIntent.setAction(MusicPlayerConstants.PREVIOUS_FORCE_ACTION);
        } else {
            prevIntent.setAction(MusicPlayerConstants.PREVIOUS_ACTION);
        }
        context.startService(prevIntent);
        playProgressThread();

    }


    /**
     * @return True if music is playing, false otherwise.
     */
    public static final boolean isPlaying() {
        if (null != mService) {
            try {
                return mService.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public static final String getExperTtalkTitle() {
        if (mService != null) {
            try {
                return mService.getExperTtalkTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final String getExpertImg() {
        if (mService != null) {
            try {
                return mService.getExpertImg();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final String getExpertName() {
        if (mService != null) {
            try {
                return mService.getExpertName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final String getExpertTitle() {
        if (mService != null) {
            try {
                return mService.getExpertTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Shared empty array returned when the queue cannot be read, so callers get length 0 rather
     * than null.
     */
    private static final long[] sEmptyList = new long[0];

    /**
     * @return The current play queue
     */
    public static final long[] getQueue() {
        try {
            if (mService != null) {
                return mService.getQueue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sEmptyList;
    }

    public static String getTopicId() {
        try {
            if (mService != null) {
                return mService.getTopicId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTaklId() {
        try {
            if (mService != null) {
                return mService.getTalkId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return The main queue, for modifying at low level
     */
    @SuppressWarnings("unchecked")
    public static final HashMap<Long, MusicInfo> getPlayinfos() {
        // Casts the raw Map from the AIDL call without checking its contents; returns null, not an
        // empty map, when there is no service or the call fails.
        try {
            if (mService != null) {
                return (HashMap<Long, MusicInfo>) mService.getPlayinfos();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final void clearPlayinfos() {
        try {
            if (mService != null) {
                mService.clearPlayinfos();
            }
        } catch (Exception ignored) {
        }
    }

    public static final int getQueueSize() {
        try {
            if (mService != null) {
                return mService.getQueueSize();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static final int getQueuePosition() {
        try {
            if (mService != null) {
                return mService.getQueuePosition();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Sets the position in the adapter that is currently selected.
     *
     * @param position to set
     */
    public static final void setQueuePosition(final int position) {
        try {
            if (mService != null) {
                mService.setQueuePosition(position);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Plays the entire list of songs.
     *
     * @param map          play infos keyed by id.
     * @param list         list to play.
     * @param posit        position to start at.
     * @param forceShuffle if shuffle play is wanted.
     */
    public static synchronized void playAll(final HashMap<Long, MusicInfo> map, final long[] list, int posit, boolean forceShuffle) {
        // Synchronized on the class, so concurrent playAll calls reach the service one at a time;
        // an empty or null list, or no service, returns before any change.
        if (list == null || list.length == 0 || MusicPlayer.mService == null) {
            return;
        }
        try {
            if (forceShuffle) {
                // Shuffle mode 1 is set only when forced; false leaves whatever mode the service
                // already has.
                MusicPlayer.mService.setShuffleMode(1);
            }
            // Negative starts clamp to 0, e.g. posit -3 becomes 0.
            if (posit < 0) {
                posit = 0;
            }
            // With shuffle forced the start sent is -1 whatever posit is, e.g. posit 4 with
            // forceShuffle sends -1; otherwise the clamped posit is sent.
            MusicPlayer.mService.open(map, list, forceShuffle ? -1 : posit);

        } catch (Exception ignored) {
        }
    }

    /**
     * Advances through mService.next() directly, without the NEXT_ACTION intent that next(Context)
     * sends and without waking the progress loop.
     */
    public static void playNext(Context context, HashMap<Long, MusicInfo> mPlayingInfos, long[] list) {
        if (mService == null) {
            return;
        }
        try {
            mService.next();
        } catch (Exception ignored) {
        }
    }

    public static void seek(long intent) {
        if (mService != null) {
            try {
                mService.seek(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A result of 0 means either the track start, no service, or a failed call; callers cannot
     * tell these apart.
     */
    public static final long position() {
        if (mService != null) {
            try {
                return mService.position();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    public static final long duration() {
        if (mService != null) {
            try {
                return mService.duration();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    public static final String durationstr() {
        if (mService != null) {
            try {
                return mService.durationstr();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * 发送停止广播，停止播放服务
     */
    public static final void releaseServiceUiAndStop() {
        // Stops by broadcasting STOP_ACTION from the application instead of calling the service;
        // nothing is sent while mService is null.
        if (null != mService) {
            try {

                if (mService == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(MusicPlayerConstants.STOP_ACTION);
                ParentApplicationLogic.getInstance().getApplication().sendBroadcast(intent);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Connection handed to bindService: it publishes the remote interface as the shared static
     * mService, relays events to the caller's callback, and ties the global video listener to the
     * connection's lifetime.
     */
    public static final class ServiceBinder implements ServiceConnection {
        private final ServiceConnection mCallback;

        public ServiceBinder(final ServiceConnection callback, Context context) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // mService is set before the callback runs, so the callback can already use
            // MusicPlayer methods.
            mService = IAudioAidlInterface.Stub.asInterface(service);

            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
            // 全局监听视频播放 音聊与视频互斥
            OMHelper.registerGlobalVideoPlayListener(videoListener);
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            // Cleared after the callback, so the forwarding methods return their defaults until a
            // later connect sets it again.
            mService = null;
            // 取消 全局监听视频播放 音聊与视频互斥
            OMHelper.unRegisterGlobalVideoPlayListener(videoListener);
        }
    }

    /**
     * Handle returned by bindToService; its wrapper is the key unbindFromService uses to find and
     * remove the binding.
     */
    public static final class ServiceToken {

        public ContextWrapper mWrappedContext;

        public ServiceToken(final ContextWrapper context) {
            mWrappedContext = context;
        }
    }

    /**
     * 添加音聊进度回调
     */
    public static void setUpdateProgressListener(UpdateProgressListener listener) {
        if (listener == null)
            return;

        synchronized (mMusicProListener) {
            mMusicProListener.add(listener);
        }
        // The new listener gets one immediate update with current duration and position, even
        // while paused, without waiting for the loop.
        long progress = position();
        long duration = duration();
        if (listener != null)
            listener.updateProgress(listener, duration, progress);
    }

    /**
     * 移除音聊进度监听
     */
    public static void removeUpdateProgressListener(UpdateProgressListener listener) {
        // The lock is taken only when the list looks non-empty; removing a listener that is not
        // present changes nothing.
        if (MusicPlayer.mMusicProListener != null && MusicPlayer.mMusicProListener.size() > 0) {
            synchronized (mMusicProListener) {
                MusicPlayer.mMusicProListener.remove(listener);
            }
        }

    }

    /**
     * Copies the list under the lock and calls listeners outside it, so a listener may add or
     * remove listeners from its callback without a ConcurrentModificationException.
     */
    private static void upProgress(long max, long currentProgress) {
        ArrayList<UpdateProgressListener> listeners;
        synchronized (mMusicProListener) {
            listeners = new ArrayList<>(mMusicProListener);
        }
        for (UpdateProgressListener pro : listeners) {
            pro.updateProgress(pro, max, currentProgress);
        }
    }


    /**
     * 推送进度信息
     */
    private static void startProgressThread() {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each pass reads position and duration, notifies listeners only when there are
                // some and audio is playing, sleeps 500 ms, then waits on mLockObject if isRun is
                // false. It never exits: an interrupt is printed and the loop continues.
                while (true) {
                    long progress = position();
                    long duration = duration();
                    if (MusicPlayer.mMusicProListener.size() > 0) {
                        if (isPlaying()) {
                            upProgress(duration, progress);
                        }
                    }
                    try {
                        Thread.sleep(500);
                        if (!isRun) {
                            synchronized (mLockObject) {
                                mLockObject.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 监听全局视频播放事件
     */
    private static OMHelper.VideoListener videoListener = new OMHelper.VideoListener() {
        @Override
        public void onPlay() {
            // Registered while connected: any global video play pauses audio through the same 60
            // ms deferred pause.
            MusicPlayer.pause(AppContext.getContext());
        }
    };

    /**
     * 关闭音聊通知
     */
    public static void cancelNotification() {
        // Only RemoteException is caught here, so other runtime exceptions from the call reach the
        // caller, unlike the other wrappers.
        try {
            if (mService != null) {
                mService.cancelNotification();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
