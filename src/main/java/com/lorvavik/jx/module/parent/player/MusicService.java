/*
 * Plays a queue of streamed audio tracks from an Android background service that drives a single
 * MediaPlayer. Commands arrive through the binder, start intents and a broadcast receiver, and all
 * of them end up in handleCommandIntent. Player setup and the network check that comes before
 * playback run on a single-thread executor, and playback over mobile data only goes ahead when a
 * stored preference allows it. State is reported outward through broadcasts and
 * MusicPlayStateListener events, and a foreground notification mirrors the current track. The
 * queue is shared state made of mList (track ids in play order), mPlaylist (id to MusicInfo) and
 * mPlayPos (index into mList).
 */
package com.lorvavik.jx.module.parent.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.player.floatwindow.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

/**
 * The service registers itself as every MediaPlayer listener in availableSetMediaPlayer, so
 * prepared, completion, error, buffering and seek callbacks all arrive on this instance.
 */
public class MusicService extends Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener {
    /**
     * Runs initMediaPlayer, reSetMediaPlayer and the network checks for play, next and previous
     * one at a time, so a blocking prepare() never overlaps another setup of the same player.
     */
    private ExecutorService singleThreadExecutor;                                                           //单线程池
    private final String TAG = MusicService.class.getSimpleName();
    /**
     * Set true only at the end of onPrepared, and set false by stop() and onError; while it is
     * false, position(), duration() and seek() return -1.
     */
    private boolean mIsInitialized = false;                                                                 // 是否初始化
    private MediaPlayer mediaPlayer;
    /**
     * The state wanted once preparation finishes: onPrepared starts the player and then pauses it
     * again when this is false. initMediaPlayer clears it, while next, previous and commonPlay set
     * it.
     */
    private boolean playFlag = false;                                                                       // 播放/暂停标记
    /**
     * Only ever set to true, in onPrepared; isPrepared reports it.
     */
    private boolean isLoadOver = false;                                                                     // 加载完成标记符
    // 手动暂停与播放锁
    private boolean isContinue = false;
    private AudioManager mAudioManager;
    private NotificationManager mNotificationManager;

    /**
     * Preference key in the "okay_move_data" file that records whether playback over mobile data
     * is allowed. onCreate resets it to false, so each new service instance withholds that
     * permission until a move_data broadcast enables it.
     */
    private static final String MOVE_DATA = "move_data";                                                   //移动数据下载标记

    /**
     * Message code for MusicPlayerHandler; the focus change code travels in arg1.
     */
    private static final int FOCUSCHANGE = 5;
    private static final int FADEDOWN = 6;
    private static final int FADEUP = 7;

    private static final int IDLE_DELAY = 60000;

    /**
     * updateNotification does work only in FOREGROUND mode. commonPlay sets that mode and
     * cancelNotification returns it to NONE.
     */
    private static final int NOTIFY_MODE_NONE = 0;
    private static final int NOTIFY_MODE_FOREGROUND = 1;

    /**
     * Switched by the progress broadcast: set while playing, cleared while not playing.
     */
    private boolean mIsSending = false;                                                                    // 是否发送（进度条跟随同步）

    /**
     * Handed to bound clients from onBind.
     */
    private final IBinder mBinder = new MusicServiceStub(this);

    /**
     * onCompletion advances through the queue automatically only when mShuffleMode is 2
     * (SHUFFLE_AUTO), which is the default.
     */
    public static final int SHUFFLE_NORMAL = 1;
    public static final int SHUFFLE_AUTO = 2;

    /**
     * releaseServiceUiAndStop checks the handler for a pending message with this code and stays
     * alive while one is queued.
     */
    private static final int TRACK_ENDED = 1;

    /**
     * Index into mList; it stays -1 until open() sets it.
     */
    private int mPlayPos = -1;
    // position of the current track in the playlist
    private int mShuffleMode = SHUFFLE_AUTO;
    /**
     * The latest start id; stopSelf(mServiceStartId) only stops the service if no newer start
     * request has come in since.
     */
    private int mServiceStartId = -1;

    /**
     * When true, turning the screen off does not open the lock-screen player page. The lock
     * broadcast sets it, and it defaults to true when the extra is missing.
     */
    private boolean mIsLocked;
    /**
     * True while a client is bound. releaseServiceUiAndStop only calls stopSelf when this is
     * false.
     */
    private boolean mServiceInUse = false;
    private boolean mShutdownScheduled;

    /**
     * The same id is used by startForeground and by cancel, so every update replaces the single
     * notification.
     */
    private int mNotificationId = 1000;
    private HandlerThread mHandlerThread;
    private MusicPlayerHandler mPlayerHandler;
    private int mNotifyMode = NOTIFY_MODE_NONE;
    private RemoteViews remoteViews;
    private Notification mNotification;
    /**
     * 0 means no notification has been built since the last cancel; getNotification stamps the
     * current time when it finds 0.
     */
    private long mNotificationPostTime = 0;

    /**
     * The map most recently passed to open(). mPlaylist gets its entries through putAll, so adding
     * or removing keys here afterwards leaves the playing queue unchanged.
     */
    private HashMap<Long, MusicInfo> mInfos = null;

    private HashMap<Long, MusicInfo> mPlaylist = new HashMap<Long, MusicInfo>();

    /**
     * True only when a transient focus loss paused active playback. Focus gain resumes playback
     * only in that case, and releaseServiceUiAndStop will not stop the service while it is set.
     */
    private boolean mPausedByTransientLossOfFocus;
    /**
     * Cover bitmaps keyed by the current track's expertImg URL; a hit lets the notification be
     * posted without a download.
     */
    private Map<String, Bitmap> mImgMap = new HashMap<String, Bitmap>();
    /**
     * Compared with NetworkInfo.getTypeName() to tell Wi-Fi apart from other connections when
     * connectivity changes.
     */
    private String WIFI = "WIFI";

    /**
     * Static guard for onCompletion. The first completion callback clears it, and onPrepared or a
     * successful rewind sets it again, so repeated completion callbacks before the next
     * preparation are ignored.
     */
    private static boolean isOK = true;
    public boolean isCanPlay = false;
    /**
     * The last percentage reported by onBufferingUpdate, from 0 to 100.
     */
    private int bufferPercent;

    //当前播放歌曲列表  队列
    private long[] mList = null;

    /**
     * Forwards focus changes to the handler thread, so pause and play run one at a time under the
     * service's monitor instead of inside the system callback.
     */
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            mPlayerHandler.obtainMessage(FOCUSCHANGE, focusChange, 0).sendToTarget();
        }
    };

    /**
     * Creates the handler thread, executor and system services before registering the receiver,
     * because handleCommandIntent uses all of them and a broadcast can arrive as soon as
     * registration returns.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // A background-priority thread that hosts MusicPlayerHandler; it must be started before
        // getLooper() can return its looper.
        mHandlerThread = new HandlerThread("MusicPlayerHandler",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();

        mPlayerHandler = new MusicPlayerHandler(this, mHandlerThread.getLooper());

        singleThreadExecutor = Executors.newSingleThreadExecutor();

        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorvavik.jx.common.widget.player.togglepause");
        filter.addAction("com.lorvavik.jx.common.widget.player.pause");
        filter.addAction("com.lorvavik.jx.common.widget.player.stop");
        filter.addAction("com.lorvavik.jx.common.widget.player.next");
        filter.addAction("com.lorvavik.jx.common.widget.player.previous");
        filter.addAction("com.lorvavik.jx.common.widget.player.force");
        filter.addAction("com.lorvavik.jx.common.widget.player.repeat");
        filter.addAction("com.lorvavik.jx.common.widget.player.shuffle");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.lorvavik.jx.common.widget.player.lock");
        filter.addAction("com.lorvavik.jx.common.widget.player.progress");
        filter.addAction("com.lorvavik.jx.common.widget.player.setqueue");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("com.lorvavik.jx.common.widget.player.move_data");
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // deliver the custom player actions, while protected system broadcasts such as screen-off
        // still reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mIntentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mIntentReceiver, filter);
        }
        setSpBoolean(MOVE_DATA, false);
    }

    /**
     * The shutdown action runs releaseServiceUiAndStop and returns START_NOT_STICKY so the system
     * will not recreate the service for it. Every other intent is handled and returns
     * START_STICKY. On a sticky restart the intent is null, and nothing is dispatched.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mServiceStartId = startId;
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.lorvavik.jx.common.widget.player.shutdown".equals(action)) {
                mShutdownScheduled = false;
                releaseServiceUiAndStop();
                return START_NOT_STICKY;
            }
            handleCommandIntent(intent);
        }
        return START_STICKY;
    }

    /**
     * Returns early while audio is playing, while paused by a transient focus loss, or while a
     * TRACK_ENDED message is pending. Otherwise it gives up audio focus and removes the
     * notification, and it stops the service only when no client is bound.
     */
    private void releaseServiceUiAndStop() {
        if (isPlaying() || mPausedByTransientLossOfFocus
                || mPlayerHandler.hasMessages(TRACK_ENDED)) {
            return;
        }
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        cancelNotification();
        if (!mServiceInUse) {
            saveQueue(true);
            stopSelf(mServiceStartId);
        }
    }

    /**
     * stopForeground(true) removes the foreground notification. Resetting the mode means later
     * updateNotification calls do nothing until commonPlay sets FOREGROUND again.
     */
    public void cancelNotification() {
        stopForeground(true);
        mNotificationPostTime = 0;
        mNotificationManager.cancel(mNotificationId);
        mNotifyMode = NOTIFY_MODE_NONE;
    }

    public void clearPlayinfos() {
        mPlaylist.clear();
    }

    private void cancelShutdown() {
        if (mShutdownScheduled) {
            mShutdownScheduled = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        mServiceInUse = true;
        cancelShutdown();
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        cancelShutdown();
        mServiceInUse = true;
    }

    /**
     * Returning true makes the system call onRebind on the next bind, and onRebind marks the
     * service as in use again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        mServiceInUse = false;
        return true;
    }

    /**
     * Blank URLs are ignored. The player is rebuilt on the executor, so this runs after any setup
     * work already queued.
     */
    public void init(final String musicUrl) {
        if (StringUtils.isBlank(musicUrl)) {
            return;
        }
        singleThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                initMediaPlayer(musicUrl);
            }
        });
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Also called directly when setting up the source throws. Returning false tells MediaPlayer
     * that the error was not handled, so it goes on to call onCompletion, where the isOK guard and
     * the position check decide what happens.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MusicPlayStateListener.sendEvent("okay.audio.action.none_x");
        mIsInitialized = false;
        return false;
    }

    /**
     * The player is started on every preparation and then paused straight away if playFlag is
     * false. For example, open() clears playFlag, so the first track ends up prepared but paused,
     * while next() sets it, so the new track keeps playing.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        MusicPlayStateListener.sendEvent("okay.audio.action.prepared_x");
        isLoadOver = true;
        isOK = true;
        Intent intent = new Intent();
        intent.setAction("com.lorvavik.jx.common.widget.player.prepared");
        sendBroadcast(intent);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                MusicPlayStateListener.sendEvent("okay.audio.action.playing_x");

                if (!playFlag) {
                    mediaPlayer.pause();
                    MusicPlayStateListener.sendEvent("okay.audio.action.puase_x");
                }
                updateNotification();

            } catch (Exception e) {
            }

        }
        // Set even when start() or pause() threw, because those exceptions are swallowed above.
        mIsInitialized = true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.bufferPercent = percent;
    }

    public int bufferPercent() {
        return this.bufferPercent;
    }

    /**
     * Only the first completion after a preparation gets past the isOK guard. In auto mode a
     * completion counts as a real track end only when the duration is positive and either the
     * whole-second values match or less than 2000 ms remain. For example, with a duration of
     * 180400 and a position of 179000 the seconds are 180 and 179, but only 1400 ms remain, so it
     * advances. At a position of 120000 it returns, and isOK stays cleared.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        MusicPlayStateListener.sendEvent("okay.audio.action.end_x");
        if (isOK) {
            isOK = false;
        } else {
            return;
        }
        if (2 == mShuffleMode) {
            if (duration() <= 0 || (duration() / 1000 != position() / 1000 && duration() - position() >= 2000)) {
                return;
            }
            // A false result from next() means the queue is at its last track. The player rewinds
            // to 0 and marks itself paused, and the pause broadcast also reaches this service's
            // own receiver.
            if (!next()) {

                playFlag = false;
                try {
                    mediaPlayer.seekTo(0);
                    isOK = true;
                } catch (Exception e) {
                }
                Intent intent = new Intent();
                intent.setAction("com.lorvavik.jx.common.widget.player.pause");
                sendBroadcast(intent);
                updateNotification();
                Intent end_intent = new Intent();
                end_intent.setAction("com.lorvavik.jx.common.widget.player.end.toapp");
                sendBroadcast(end_intent);
            }
        }
    }

    public boolean isPrepared() {
        return isLoadOver;
    }

    /**
     * Focus is requested on the calling thread, and if it is refused the method returns silently.
     * The network check then runs on the executor: no network (or a type other than Wi-Fi or
     * mobile) sends nonet, Wi-Fi plays, and mobile plays only if the preference allows it,
     * otherwise it sends the move-data prompt.
     */
    public void play() {
        if (mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return;
        }
        try {
            singleThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    int a = getAPNType(MusicService.this);
                    switch (a) {
                        case 0:
                            sendNoneBroadcast();
                            break;
                        case 1:
                            commonPlay();
                            break;
                        case 2://移动数据
                            if (getSpBoolean(MOVE_DATA, false)) {
                                commonPlay();
                            } else {
                                sendMoveDataBroadcast();
                            }
                            break;

                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //公共播放方法
    private void commonPlay() {
        // Does nothing unless a player exists and is not already playing. Otherwise it starts
        // playback and switches the notification to foreground mode before refreshing it.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            MusicPlayStateListener.sendEvent("okay.audio.action.playing_x");
            if (!playFlag) {
                playFlag = true;
            }
            cancelShutdown();
            mLastPlayedTime = System.currentTimeMillis();
            mNotifyMode = NOTIFY_MODE_FOREGROUND;
            updateNotification();
        }
    }

    /**
     * When isContinue is set, one pause request is used up without pausing; both branches clear
     * the flag. Exceptions from a player in the wrong state are swallowed.
     */
    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                if (!isContinue) {
                    mediaPlayer.pause();
                    MusicPlayStateListener.sendEvent("okay.audio.action.puase_x");
                    playFlag = false;
                    updateNotification();
                } else {
                    isContinue = false;
                }

            } else {
                isContinue = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * reset() returns the player to the idle state, and clearing mIsInitialized makes position and
     * duration report -1 until the next onPrepared.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mIsInitialized = false;
            MusicPlayStateListener.sendEvent("okay.audio.action.stop_x");
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        return false;
    }

    /**
     * Releases any previous player and creates a fresh one. playFlag is cleared first, so the
     * newly prepared track is left paused.
     */
    private void initMediaPlayer(String mUrl) {
        playFlag = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            MusicPlayStateListener.sendEvent("okay.audio.action.none_x");
        }
        mediaPlayer = new MediaPlayer();
        reSetMediaPlayer(mUrl);
    }

    /**
     * Broadcasts the loading action before the blocking preparation, then reuses the current
     * player. playFlag is not touched, so the play or pause state after preparation follows the
     * current value.
     */
    private void reSetMediaPlayer(String mUrl) {
        Intent intent = new Intent();
        intent.setAction("com.lorvavik.jx.common.widget.player.loading");
        sendBroadcast(intent);
        availableSetMediaPlayer(mUrl);
    }

    // 设置播放资源并同步准备
    private void availableSetMediaPlayer(final String mUrl) {
        try {

            mediaPlayer.reset();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setDataSource(mUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    /**
     * Returns the current play list
     *
     * @return An array containing the IDs of the tracks in the play
     * list
     */

    public long[] getQueue() {
        // Returns the same array that was passed to open(), not a copy.
        synchronized (this) {
            return mList;
        }
    }

    /**
     * Returns the number of songs in the playlist
     */
    public int getQueueSize() {
        synchronized (this) {
            // Counts distinct entries in the id-to-info map, which can differ from mList.length
            // when ids repeat.
            return mPlaylist.size();
        }
    }

    /**
     * Returns the position in the queue
     *
     * @return the position in the queue
     */
    public int getQueuePosition() {
        synchronized (this) {
            return mPlayPos;
        }
    }

    /**
     * Does nothing when the mode is unchanged and the playlist is not empty.
     */
    public void setShuffleMode(int shufflemode) {

        synchronized (this) {
            if (mShuffleMode == shufflemode && mPlaylist.size() > 0) {
                return;
            }
            mShuffleMode = shufflemode;
        }
    }

    /**
     * Ignores an index that is out of range or whose id has no info. Otherwise it stops the
     * current track, moves mPlayPos while holding the lock, and loads the new URL on the executor
     * without any network check.
     */
    public void setQueuePosition(int index) {
        synchronized (this) {
            if (mList == null || index < 0 || index >= mList.length
                    || mPlaylist.get(mList[index]) == null) {
                return;
            }

            stop();
            mPlayPos = index;
            final String url = mPlaylist.get(mList[mPlayPos]).audioUrl;
            singleThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    reSetMediaPlayer(url);
                }
            });

        }
    }

    /**
     * Open a track. The idea here is pretty simple
     *
     * @param list     The list of tracks to open
     * @param longs    The track IDs in play order
     * @param position The position to start playback at
     */
    public void open(HashMap<Long, MusicInfo> list, long[] longs, int position) {
        mInfos = list;
        mPlaylist.clear();
        mPlaylist.putAll(mInfos);
        mList = longs;
        mPlayPos = position;
        initMediaPlayer(mPlaylist.get(mList[mPlayPos]).audioUrl);
    }

    //上一首
    public boolean previous(boolean ignore) {
        if (--mPlayPos < 0) {
            mPlayPos = 0;
            return false;
        } else {
            playFlag = true;
            updateNotification();
            Intent intent = new Intent();
            intent.setAction("com.lorvavik.jx.common.widget.player.previous.toapp");
            sendBroadcast(intent);
        }
        singleThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int a = getAPNType(MusicService.this);
                switch (a) {
                    case 0:
                        sendNoneBroadcast();

                        break;
                    case 1:
                        reSetMediaPlayer(mPlaylist.get(mList[mPlayPos]).audioUrl);
                        break;
                    case 2:
                        if (getSpBoolean(MOVE_DATA, false)) {
                            reSetMediaPlayer(mPlaylist.get(mList[mPlayPos]).audioUrl);
                        } else {
                            sendMoveDataBroadcast();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return true;
    }

    //下一首
    public boolean next() {
        if (mList == null) {
            return false;
        }
        if (++mPlayPos >= mList.length) {
            mPlayPos = mPlayPos - 1;
            return false;
        } else {
            playFlag = true;
            updateNotification();
            Intent intent = new Intent();
            intent.setAction("com.lorvavik.jx.common.widget.player.next.toapp");
            sendBroadcast(intent);
        }
        singleThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int a = getAPNType(MusicService.this);
                switch (a) {
                    case 0:
                        sendNoneBroadcast();
                        break;
                    case 1:
                        reSetMediaPlayer(mPlaylist.get(mList[mPlayPos]).audioUrl);
                        break;
                    case 2:
                        if (getSpBoolean(MOVE_DATA, false)) {
                            reSetMediaPlayer(mPlaylist.get(mList[mPlayPos]).audioUrl);
                        } else {
                            sendMoveDataBroadcast();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        return true;
    }

    //获取播放器信息
    public Map getPlayinfos() {
        return mPlaylist;
    }

    /**
     * Changes the playback position in the current track
     *
     * @param pos The offset in milliseconds from the start to seek to
     */


    public long seek(long pos) {
        if (isInitialized()) {
            if (pos < 0)
                pos = 0;
            else if (pos > duration())
                pos = duration();
            mediaPlayer.seekTo((int) pos);
            return pos;
        }
        return -1;
    }

    /**
     * Like the other track getters, returns null when isNull() reports no usable current entry.
     */
    public String getTopicId() {
        if (isNull())
            return null;
        else
            return mPlaylist.get(mList[mPlayPos]).topicId;
    }

    public String getTalkId() {
        if (isNull())
            return null;
        else
            return mPlaylist.get(mList[mPlayPos]).talkId;
    }

    public String getExpertImg() {
        if (isNull())
            return null;
        else
            return mPlaylist.get(mList[mPlayPos]).expertImg;
    }

    public String getExpertName() {
        return "";
    }

    public String getExpertMark() {
        return "";
    }

    public String getExperTtalkTitle() {
        if (isNull())
            return null;
        else
            return mPlaylist.get(mList[mPlayPos]).talkTitle;
    }

    public String getExpertTitle() {
        if (isNull())
            return null;
        else
            return mPlaylist.get(mList[mPlayPos]).title;
    }

    public String getAudioUrl() {
        if (isNull()) {
            return null;
        } else {
            return mPlaylist.get(mList[mPlayPos]).audioUrl;
        }
    }

    /**
     * True when the playlist is empty or mPlayPos is negative or greater than the playlist size.
     */
    private boolean isNull() {
        return mPlaylist == null || mPlaylist.size() == 0 || mPlayPos > mPlaylist.size() || mPlayPos < 0;
    }

    /**
     * Returns -1 before preparation, or when getCurrentPosition throws.
     */
    public long position() {
        if (mIsInitialized && mediaPlayer != null)
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return -1;
    }

    public long duration() {
        if (mIsInitialized && mediaPlayer != null)
            return mediaPlayer.getDuration();
        return -1;
    }

    /**
     * Reads the current entry without any guard, so it needs open() to have set mList and a valid
     * mPlayPos.
     */
    public String durationstr() {
        return mPlaylist.get(mList[mPlayPos]).talkAudioTime;
    }

    // 播放/暂停切换
    private void togglepause_action() {
        String key = null;
        if (isPlaying()) {
            pause();
            mPausedByTransientLossOfFocus = false;
            key = "com.lorvavik.jx.common.widget.player.pause";
        } else {
            play();
            key = "com.lorvavik.jx.common.widget.player.play";
        }
        Intent intent = new Intent();
        intent.setAction(key);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts go through the same dispatch as start intents.
     */
    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCommandIntent(intent);
        }
    };

    /**
     * Picks an action by comparing strings in order. "force" is handled the same way as
     * "previous".
     */
    private void handleCommandIntent(Intent intent) {
        final String action = intent.getAction();
        if ("com.lorvavik.jx.common.widget.player.next".equals(action)) {
            next();
        } else if ("com.lorvavik.jx.common.widget.player.previous".equals(action)
                || "com.lorvavik.jx.common.widget.player.force".equals(action)) {
            previous(true);
        } else if ("com.lorvavik.jx.common.widget.player.togglepause".equals(action)) {
            // Toggling is ignored with no network or an unknown type. On mobile it goes ahead only
            // when the preference allows it, and the default of true applies only if the key has
            // never been written.
            int a = getAPNType(MusicService.this);
            switch (a) {
                case 0:
                    break;
                case 1:
                    togglepause_action();
                    break;
                case 2:
                    if (getSpBoolean(MOVE_DATA, true)) {
                        togglepause_action();
                    }
                    break;
                default:
                    break;

            }

        } else if ("com.lorvavik.jx.common.widget.player.pause".equals(action)) {
            // Clearing the transient flag stops a later focus gain from resuming playback the user
            // paused.
            pause();
            mPausedByTransientLossOfFocus = false;
        } else if ("com.lorvavik.jx.common.widget.player.stop".equals(action)) {
            // Pauses first so that releaseServiceUiAndStop's isPlaying check does not block the
            // shutdown.
            pause();
            mPausedByTransientLossOfFocus = false;
            releaseServiceUiAndStop();
        } else if ("com.lorvavik.jx.common.widget.player.repeat".equals(action)) {
            cycleRepeat();
        } else if ("com.lorvavik.jx.common.widget.player.shuffle".equals(action)) {

        } else if ("com.lorvavik.jx.common.widget.player.gettrackinfo".equals(action)) {
            // This action is not in the receiver's filter, so only a start intent can reach this
            // branch.
            getLrc(getTopicId());

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Opens the lock-screen player page with NEW_TASK, because it is launched from the
            // application context rather than an activity.
            if (isPlaying() && !mIsLocked) {
                //打开锁屏播放页
                OkRouter.getInstance()
                        .build("/parents/app/lockactivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(ParentApplicationLogic.getInstance().getApplication());

            }
        } else if ("com.lorvavik.jx.common.widget.player.lock".equals(action)) {
            mIsLocked = intent.getBooleanExtra("islock", true);
        } else if ("com.lorvavik.jx.common.widget.player.progress".equals(action)) {
            if (isPlaying() && !mIsSending) {

                mIsSending = true;
            } else if (!isPlaying()) {
                mIsSending = false;
            }

        } else if ("com.lorvavik.jx.common.widget.player.setqueue".equals(action)) {
            // Defaults to index 0 when the extra is missing.
            int position_ = intent.getIntExtra("position", 0);
            setQueuePosition(position_);
        } else if ("com.lorvavik.jx.common.widget.player.move_data".equals(action)) {
            setSpBoolean(MOVE_DATA, intent.getBooleanExtra("enable", false));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo naInfo = connectivityManager.getActiveNetworkInfo();
            if (naInfo == null || !naInfo.isAvailable()) {
                sendNoneBroadcast();
            } else {
                String name = naInfo.getTypeName();
                if (!WIFI.equals(name) && !getSpBoolean(MOVE_DATA, false) && isPlaying()) {
                    sendPauseBroadcast();
                    sendMoveDataBroadcast();
                }
            }
        }

    }

    ///////反馈移动数据提醒广播
    private void sendMoveDataBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.lorvavik.jx.common.widget.player.move_data_service");
        sendBroadcast(intent);
    }

    ///////反馈暂停播放广播
    private void sendPauseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.lorvavik.jx.common.widget.player.pause");
        sendBroadcast(intent);
    }

    ///////反馈未访问网络广播
    private void sendNoneBroadcast() {

        Intent intent = new Intent();
        intent.setAction("com.lorvavik.jx.common.widget.player.nonet");
        sendBroadcast(intent);

    }

    //反馈播发器停止播放信息
    private void sendStopMsg() {
        Intent intent = new Intent();
        intent.setAction("com.lorvavik.jx.common.widget.player.stop");
        sendBroadcast(intent);
    }

    private void saveQueue(boolean full) {


    }

    private void getLrc(String id) {

    }


    /**
     * Only foreground mode refreshes the notification; in NONE mode nothing is posted.
     */
    private void updateNotification() {
        switch (mNotifyMode) {

            case NOTIFY_MODE_FOREGROUND:
                loadNetImgAndUpNotification();
                break;

            default:
                break;
        }
    }

    /**
     * A cached cover is posted at once through startForeground. Otherwise an AsyncTask downloads
     * the image, and when no bitmap comes back, onPostExecute posts the notification with the
     * default cover.
     */
    public void loadNetImgAndUpNotification() {
        final String urlStr = getExpertImg();
        Bitmap bitmap = null;
        if (null != urlStr && urlStr.length() > 0) {


            if (mImgMap.size() > 0 && mImgMap.get(urlStr) != null) {
                bitmap = mImgMap.get(urlStr);
                if (null != bitmap) {
                    startForeground(mNotificationId, getNotification(bitmap));
                }
                return;
            }
        }
        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... params) {
                try {
                    URL url = new URL(params[0]);
                    //打开连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //设置请求的时间
                    conn.setConnectTimeout(6000);
                    //输入流
                    conn.setDoInput(true);
                    //设置不适用缓存
                    conn.setUseCaches(false);
                    conn.connect();
                    Bitmap mbitmap = null;
                    int code = conn.getResponseCode();
                    // Only an HTTP 200 response is decoded; any other code returns null.
                    if (code == 200) {
                        InputStream btmpinstr = conn.getInputStream();
                        //把流解码为图片
                        mbitmap = BitmapFactory.decodeStream(btmpinstr);
                        // Drops any old entry for this URL; onPostExecute puts in the fresh
                        // bitmap.
                        mImgMap.remove(urlStr);
                    }
                    return mbitmap;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * 当后台操作结束时，此方法将会被调用。计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上
             * @param bitmap
             */
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // A downloaded image is posted and cached only while the mode is still foreground.
                if (null != bitmap) {
                    if (mNotifyMode != NOTIFY_MODE_NONE
                            && mNotifyMode == NOTIFY_MODE_FOREGROUND) {
                        startForeground(mNotificationId, getNotification(bitmap));
                        mImgMap.put(urlStr, bitmap);
                    }
                } else {
                    startForeground(mNotificationId, getNotification(bitmap));
                }
            }
        }.execute(urlStr);
    }

    /**
     * Builds new RemoteViews on each call. The three buttons send togglepause, next and stop
     * broadcasts to this service's receiver; they share request code 0 but stay separate
     * PendingIntents because their actions differ. The builder runs only once, and later calls
     * just swap in the new content view.
     */
    private Notification getNotification(Bitmap bitmap) {
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_view);
        updateNotificationUi(bitmap);
        Intent ia = new Intent("com.lorvavik.jx.common.widget.player.togglepause");
        ia.putExtra("FLAG", 1);
        PendingIntent pd = PendingIntent.getBroadcast(this, 0, ia, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_play, pd);

        ia = new Intent("com.lorvavik.jx.common.widget.player.next");
        ia.putExtra("FLAG", 2);
        pd = PendingIntent.getBroadcast(this, 0, ia, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_next, pd);

        ia = new Intent("com.lorvavik.jx.common.widget.player.stop");
        ia.putExtra("FLAG", 3);
        pd = PendingIntent.getBroadcast(this, 0, ia, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_close, pd);

        Intent intent = new Intent("com.lorvavik.jx.activity.musicdetaile_action");
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        if (mNotificationPostTime == 0) {
            mNotificationPostTime = System.currentTimeMillis();
        }

        if (mNotification == null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContent(remoteViews)
                    .setSmallIcon(R.drawable.login_icon)
                    .setContentIntent(contentIntent)
                    .setWhen(mNotificationPostTime);

            // Hides the timestamp when CommonUtils.isJellyBeanMR1() holds.
            if (CommonUtils.isJellyBeanMR1()) {
                builder.setShowWhen(false);
            }
            mNotification = builder.build();

        }
        mNotification.contentView = remoteViews;


        return mNotification;
    }

    /**
     * The play button shows pause while playing. At the last queue index the next button uses the
     * pressed drawable; for example, with size 3 and position 2 it shows
     * notification_btn_next_press.
     */
    private void updateNotificationBtn() {
        boolean isPlaying = isPlaying();

        if (mNotificationManager != null && remoteViews != null) {
            remoteViews.setImageViewResource(R.id.widget_play, isPlaying ? R.drawable.btn_notification_pause_selector : R.drawable.btn_notification_play_selector);
        }
        if (getQueuePosition() == (getQueueSize() - 1)) {
            this.remoteViews.setImageViewResource(R.id.widget_next, R.drawable.notification_btn_next_press);
        } else {
            this.remoteViews.setImageViewResource(R.id.widget_next, R.drawable.btn_notification_next_selector);
        }
    }

    /**
     * Sets the title and cover, falling back to the default image when no bitmap is given, then
     * refreshes the buttons.
     */
    private void updateNotificationUi(Bitmap bitmap) {
        if (mNotificationManager != null && remoteViews != null) {
            remoteViews.setTextViewText(R.id.tv_title, getExperTtalkTitle());

            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.iv_faceimg, bitmap);
            } else {
                remoteViews.setImageViewResource(R.id.iv_faceimg, R.drawable.img_float_default);
            }
        }
        updateNotificationBtn();
    }

    /**
     * The receiver is unregistered and pending handler messages are cleared before the player is
     * released, so no command or focus change can touch a released player.
     */
    @Override
    public void onDestroy() {
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        unregisterReceiver(mIntentReceiver);
        cancelNotification();
        mPlayerHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            MusicPlayStateListener.sendEvent("okay.audio.action.none_x");
        }
    }

    /**
     * Holds the service weakly so queued messages do not keep a destroyed service alive. Each
     * message is handled under the service's monitor, the same lock used by the queue getters and
     * setQueuePosition.
     */
    private static final class MusicPlayerHandler extends Handler {
        private final WeakReference<MusicService> mService;
        private float mCurrentVolume = 1.0f;

        public MusicPlayerHandler(final MusicService service, final Looper looper) {
            super(looper);
            mService = new WeakReference<MusicService>(service);
        }

        @Override
        public void handleMessage(final Message msg) {
            final MusicService service = mService.get();
            if (service == null) {
                return;
            }

            synchronized (service) {
                switch (msg.what) {
                    //音频焦点变化事件
                    case FOCUSCHANGE:
                        switch (msg.arg1) {
                            // The transient flag is recorded only if audio was playing, so a
                            // permanent loss or a loss while paused leaves it false, and a later
                            // focus gain will not resume.
                            case AudioManager.AUDIOFOCUS_LOSS:
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                if (service.isPlaying()) {
                                    service.mPausedByTransientLossOfFocus = msg.arg1 == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
                                }
                                service.pause();
                                break;
                            // Resumes only after a transient loss paused playback; play() asks for
                            // focus again and repeats the network check.
                            case AudioManager.AUDIOFOCUS_GAIN:
                                if (!service.isPlaying() && service.mPausedByTransientLossOfFocus) {
                                    service.mPausedByTransientLossOfFocus = false;
                                    mCurrentVolume = 0f;
                                    service.play();
                                } else {
                                    removeMessages(FADEDOWN);
                                    sendEmptyMessage(FADEUP);
                                }
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                removeMessages(FADEUP);
                                sendEmptyMessage(FADEDOWN);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stamped by commonPlay each time playback starts.
     */
    private long mLastPlayedTime;

    /**
     * Returns 0 for no active network, 1 for Wi-Fi and 2 for mobile. Any other type, such as
     * Ethernet, also returns 0 and is treated by callers like having no network.
     */
    private int getAPNType(Context context) {
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            //移动网络
            netType = 2;
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }


    /**
     * commit() writes synchronously, so the reset in onCreate is on disk before any broadcast is
     * handled.
     */
    private void setSpBoolean(String key, boolean value) {
        SharedPreferences share =
                getSharedPreferences("okay_move_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Reads from the same private preference file that setSpBoolean writes.
     */
    private boolean getSpBoolean(String key, boolean defaultValue) {
        SharedPreferences sp =
                getSharedPreferences("okay_move_data", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    private void cycleRepeat() {

    }
}
