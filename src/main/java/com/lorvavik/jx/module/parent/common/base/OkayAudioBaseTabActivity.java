/*
 * Base tab screen that binds to the music playback service, listens for player state broadcasts
 * and keeps a floating mini player window above the tab bar in step with playback. Broadcasts
 * reach the activity through a weakly held receiver, which turns each action into a numeric code
 * and passes it to registered listeners whose class matches this activity. Window focus creates
 * and shows the mini player once the user is logged in and there is something to play. Scroll
 * deltas from child pages slide the window out of view or bring it back. Network callbacks from
 * the player pause playback or ask whether to stream over mobile data.
 */
package com.lorvavik.jx.module.parent.common.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseTabActivity;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.DialogUtilNewVersion;
import com.lorvavik.jx.libmiddle.common.utils.HandlerUtil;
import com.lorvavik.jx.libmiddle.common.utils.ScreenUtils;
import com.lorvavik.jx.libmiddle.common.utils.SharePersistent;
import com.lorvavik.jx.libmiddle.common.widget.OkayTitleBar;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.player.MoveNetUpdatePlayStatusEvent;
import com.lorvavik.jx.module.parent.player.MusicInfo;
import com.lorvavik.jx.module.parent.player.MusicPlayer;
import com.lorvavik.jx.module.parent.player.floatwindow.CommonUtils;
import com.lorvavik.jx.module.parent.player.floatwindow.listener.IMinScrollListener;
import com.lorvavik.jx.module.parent.player.floatwindow.listener.IhandleMusicDataListener;
import com.lorvavik.jx.module.parent.player.floatwindow.widget.MinMusicPopWindow;
import com.lorvavik.jx.module.parent.player.listener.MusicNetListener;
import com.lorvavik.jx.module.parent.player.listener.MusicPlayerListener;
import com.lorvavik.jx.module.parent.player.listener.UpdateProgressListener;
import com.lorvavik.jx.module.parent.player.util.MusicPlayerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OkayAudioBaseTabActivity extends OkayBaseTabActivity
        implements ServiceConnection, MusicPlayerListener, UpdateProgressListener, MusicNetListener {

    private static final String TAG = OkayAudioBaseTabActivity.class.getSimpleName();
    protected OkayTitleBar titleBar;

    /**
     * Listeners that receive playback codes from updateMediaInfo; add does not check for
     * duplicates, so one listener added twice is notified twice.
     */
    private ArrayList<MusicPlayerListener> mMusicListener = new ArrayList<>();

    /**
     * Token from binding to the playback service; it is null before onCreate and after
     * unbindService.
     */
    private MusicPlayer.ServiceToken mToken;
    private PlaybackStatus mPlaybackStatus;  // 接收广播，实现动作的改变，同时刷新view

    /**
     * The running slide-out animation, kept so a later slide-in can cancel it before showing the
     * window again.
     */
    ObjectAnimator translationXAnimatorout;


    /**
     * Created lazily in onWindowFocusChanged; every method that touches it checks for null first.
     */
    public MinMusicPopWindow minMusicPopWindow = null;

    public void setMinScrollListener(IMinScrollListener minScrollListener) {
    }

    /**
     * Scroll distance added up in the current direction, reset to 0 each time the window is hidden
     * or shown.
     */
    public int distance = 0;
    /**
     * Whether the mini player is meant to be on screen, which decides the scroll direction
     * handleMinMusic adds up.
     */
    boolean visible = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes first, so onServiceConnected can push code 1 to listeners once the service
        // answers.
        mToken = MusicPlayer.bindToService(this, this);
        IntentFilter f = new IntentFilter();
        f.addAction("com.lorvavik.jx.common.widget.player.loading");
        f.addAction("com.lorvavik.jx.common.widget.player.prepared");
        f.addAction("com.lorvavik.jx.common.widget.player.stop");
        f.addAction("com.lorvavik.jx.common.widget.player.previous");
        f.addAction("com.lorvavik.jx.common.widget.player.previous.toapp");
        f.addAction("com.lorvavik.jx.common.widget.player.next.toapp");
        f.addAction("com.lorvavik.jx.common.widget.player.pause");
        f.addAction("com.lorvavik.jx.common.widget.player.play");
        f.addAction("com.lorvavik.jx.common.widget.player.end.toapp");
        // The receiver holds the activity only weakly, so a pending broadcast does not keep a
        // destroyed activity in memory.
        mPlaybackStatus = new PlaybackStatus(this);
        registerReceiver(mPlaybackStatus, new IntentFilter(f));


        //获取当前运行的activity
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);//获取ActivityManager对象
        List<ActivityManager.RunningTaskInfo> mRunningActivities = mActivityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo cinfo = mRunningActivities.get(0);


    }


    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != minMusicPopWindow) {
            // On return to the screen the playback position may have moved, so the window is
            // refreshed from the player's current duration and position.
            minMusicPopWindow.updateMediaInfo(MusicPlayer.duration(), MusicPlayer.position());

        }


    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds before dismissing the window and unregistering the receiver; the receiver call
        // is wrapped because any failure there is swallowed so teardown goes on.
        unbindService();
        if (null != minMusicPopWindow) minMusicPopWindow.dismiss();
        try {
            unregisterReceiver(mPlaybackStatus);
        } catch (Throwable ignored) {
        }

    }


    public void unbindService() {

        // Clearing the token after unbinding makes a second call do nothing.
        if (null != mToken) {
            MusicPlayer.unbindFromService(mToken);
            mToken = null;
        }
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A connected service sends code 1, the same refresh code that prepared, stop, pause and
        // play use.
        updateMediaInfo(this, 1);

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Only listeners whose runtime class name equals that of the given activity get the code, so a
     * listener of any other class is skipped even when registered; message and type are passed as
     * null.
     */
    private void updateMediaInfo(OkayAudioBaseTabActivity mOkayAudioBaseTabActivity, int entype) {
        for (MusicPlayerListener mMusicListener1 : mMusicListener) {
            if (mMusicListener1.getClass().getName().equals(mOkayAudioBaseTabActivity.getClass().getName())) {
                if (null != mMusicListener1) mMusicListener1.sendMessage(entype, null, null);
            }
        }

    }

    public void setMusicPlayerListener(MusicPlayerListener mMusicPlayerListener) {
        if (mMusicPlayerListener != null) {
            mMusicListener.add(mMusicPlayerListener);
        }
    }


    public void removeMusicPlayerListener(MusicPlayerListener mMusicPlayerListener) {
        // remove takes out only the first matching entry; an empty list is skipped without a call.
        if (mMusicListener != null && mMusicListener.size() > 0) {
            mMusicListener.remove(mMusicPlayerListener);
        }
    }

    @Override
    public void updateProgress(UpdateProgressListener mUpdateProgressListener, long currentPosition, long totalDuration) {
        // The arguments are not read: the window is refreshed from the player's own duration and
        // position, on the UI thread because progress updates may arrive from another thread.
        if (minMusicPopWindow != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    minMusicPopWindow.updateMediaInfo(MusicPlayer.duration(), MusicPlayer.position());
                }
            });

        }
    }

    @Override
    public void sendMessage(int entype, String message, String type) {

        // Runs on the UI thread because the codes come from broadcast and service callbacks; only
        // code 1 refreshes the window, so codes 2, 4, 5 and 6 leave it unchanged here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == minMusicPopWindow) return;
                if (entype == 1) {
                    minMusicPopWindow.updateMediaInfo();

                    minMusicPopWindow.updateMediaInfo(MusicPlayer.duration(), MusicPlayer.position());


                }


            }
        });

    }

    /**
     * 提示网路不可用，请检查网络设置
     */
    @Override
    public void netUpdate() {
        //获取当前运行的activity
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);//获取ActivityManager对象
        List<ActivityManager.RunningTaskInfo> mRunningActivities = mActivityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo cinfo = mRunningActivities.get(0);
        // The toast uses the application context, so it does not depend on this activity staying
        // alive.
        ToastUtils.showMessage(ParentApplicationLogic.getInstance().getApplication(), getResources().getString(R.string.data_load_error_net));

        // Playback is paused only when something is playing or prepared; otherwise just the toast
        // is shown.
        if (MusicPlayer.isPlaying() || MusicPlayer.isPrepared()) {
            MusicPlayer.pause(ParentApplicationLogic.getInstance().getApplication());
            // After 100 ms the window is redrawn on the UI thread and other subscribers are told
            // the play state changed, giving the pause time to take effect first.
            HandlerUtil.getInstance(ParentApplicationLogic.getInstance().getApplication())
                    .postDelayed(new Runnable() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (minMusicPopWindow != null)
                                        minMusicPopWindow.updateMediaInfo();
                                }
                            });

                            AppBus.getInstance().post(new MoveNetUpdatePlayStatusEvent());
                        }
                    }, 100);
        }
    }

    /**
     * 是否使用移动联网下载
     */
    static private Dialog dog;

    @Override
    public void moveWifinetUpdate() {
        if (!OkayUser.getInstance().isLogin()) return;
        // Returns while a dialog is already on screen, so repeated callbacks show only one prompt.
        if (dog != null && dog.isShowing()) return;
        // The dialog is attached to the last tracked activity rather than to this one, so it
        // appears over whatever screen is in front.
        dog = DialogUtilNewVersion.showTipDialog(AppManager.getAppManager().getLastActivity(), false, getString(R.string.music_player_move_wifi_notify),
                getString(R.string.music_player_move_wifi_content),
                getString(R.string.cancel), getString(R.string.music_player_move_wifi_goon),
                new DialogUtilNewVersion.DialogLeftClick() {
                    @Override
                    public void onClick(View view) {
                        // Cancel broadcasts move_data with enable false and stores the refusal
                        // under MOVE_NET_CONFIRM.
                        Intent ibroadcst = new Intent();
                        ibroadcst.setAction("com.lorvavik.jx.common.widget.player.move_data");
                        ibroadcst.putExtra("enable", false);
                        sendBroadcast(ibroadcst);
                        SharePersistent.getInstance().putBoolean(ParentApplicationLogic.getInstance().getApplication(), "MOVE_NET_CONFIRM", false);
                    }
                }, new DialogUtilNewVersion.DialogRightClick() {
                    @Override
                    public void onClick(View view) {
                        // 区分播放和暂停，暂停只是改变状态，播放才是真实操作
                        Intent ibroadcst = new Intent();
                        // Continue broadcasts enable true and stores the consent, then starts
                        // playback in one of two ways depending on whether the player is prepared.
                        ibroadcst.setAction("com.lorvavik.jx.common.widget.player.move_data");
                        ibroadcst.putExtra("enable", true);
                        sendBroadcast(ibroadcst);
                        SharePersistent.getInstance().putBoolean(ParentApplicationLogic.getInstance().getApplication(), "MOVE_NET_CONFIRM", true);
                        if (!MusicPlayer.isPrepared()) {
                            final int index = MusicPlayer.getQueuePosition();
                            // The index must lie in the range from 0 up to but not including the
                            // queue length; with a queue of 3, index 2 passes and index 3 or -1 is
                            // skipped.
                            if (index > -1 && MusicPlayer.getQueue().length > 0 && index < MusicPlayer.getQueue().length)
                                HandlerUtil.getInstance(getApplicationContext())
                                        .postDelayed(new Runnable() {
                                            public void run() {
                                                // After 60 ms the queue position is set to the same
                                                // index again, then subscribers are told the play
                                                // state changed.
                                                MusicPlayer.setQueuePosition(index);
                                                AppBus.getInstance().post(new MoveNetUpdatePlayStatusEvent());
                                            }
                                        }, 60);
                        } else {
                            // A prepared player is just toggled, and the state change is announced
                            // at once.
                            MusicPlayer.playOrPause();
                            AppBus.getInstance().post(new MoveNetUpdatePlayStatusEvent());
                        }

                    }
                }, null);
        dog.show();
    }

    public void handleAniam(boolean isup) {
        if (null == minMusicPopWindow) return;
        if (isup) {
            // A slide-out still running is cancelled first, so it does not keep moving the window
            // off screen while it is shown again.
            if (null != translationXAnimatorout && null != minMusicPopWindow)
                translationXAnimatorout.cancel();
            View v = getWindow().getDecorView().getRootView();
            // Slide-in uses 500 as the duration argument here; showMinMusicPopWindow passes 0 for
            // an immediate show.
            minMusicPopWindow.showUp(v, 500, tabHeight, true);
        } else {
            // Moves the progress view down by the tab height plus 68 dp over 500 ms; with
            // tabHeight 150 px on a 3x screen, 68 dp is 204 px, so the target translation is 354
            // px.
            translationXAnimatorout = ObjectAnimator.ofFloat(minMusicPopWindow.flProgress, "translationY", tabHeight + ScreenUtils.dp2px(68));
            translationXAnimatorout.setDuration(500);
            translationXAnimatorout.start();
            translationXAnimatorout.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The window is dismissed only when the slide has finished, so it stays
                    // visible while it moves.
                    if (null != minMusicPopWindow) minMusicPopWindow.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

    }


    /**
     * 实现俩个页面的滑动效果的相加效果
     *
     * @param distance 滑动的距离
     * @param dis      每次滑动移动的距离
     */
    public void handleMinMusic(int distance, int dis) {

        // Logged-out users never see the mini player, so scrolling is ignored.
        if (!OkayUser.getInstance().isLogin()) return;

        // The threshold test uses the distance from earlier calls, before this call's delta is
        // added. With a touch slop of 8 while visible, deltas of 5 and 5 bring distance to 10, and
        // the third call sees 10 > 8 and hides the window.
        if (this.distance < -ViewConfiguration.getTouchSlop() && !visible) {
            if (null != minMusicPopWindow) {
                handleAniam(true);
                this.distance = 0;
                this.visible = true;

            }
        } else if (this.distance > ViewConfiguration.getTouchSlop() && visible) {
            if (null != minMusicPopWindow) handleAniam(false);
            this.distance = 0;
            this.visible = false;
        }
        // Only deltas that move toward switching state count: positive deltas while visible and
        // negative ones while hidden. A reverse scroll is dropped rather than taken away from the
        // total.
        if (dis > 0 && visible || dis < 0 && !visible)
            this.distance += dis;
    }


    /**
     * Set by subclasses from the tab host; it offsets the window above the tabs and lengthens the
     * slide-out distance.
     */
    public int tabHeight;//与tabhost配合使用

    public void showMinMusicPopWindow() {

        // The window is shown only when the foreground screen passes the filter from
        // ParentApplicationLogic.
        if (CommonUtils.isTargetRunningForeground(this, ParentApplicationLogic.getInstance().addFilterActivity())) {
            if (minMusicPopWindow == null) return;
            if (null == this || null == OkayAudioBaseTabActivity.class.getName()) return;
            View v = this.getWindow().getDecorView().getRootView();
            minMusicPopWindow.showUp(v, 0, tabHeight, true);
            minMusicPopWindow.updateMediaInfo();
            // The current talk id from the player is copied onto the window each time it is shown.
            minMusicPopWindow.talkId = MusicPlayer.getTaklId();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //当前界面处于应用栈处理
        if (CommonUtils.isTargetRunningForeground(this, ParentApplicationLogic.getInstance().addFilterActivity())) {

            // The window is built only once per activity, so later focus changes return here.
            if (minMusicPopWindow != null) return;
            if (!OkayUser.getInstance().isLogin()) return;
            HashMap<Long, MusicInfo> playinfosCachae = MusicPlayerUtils.getPlayinfosCachae();
            boolean playing = MusicPlayer.isPlaying();
            boolean isPrepared = MusicPlayer.isPrepared();
            // When nothing is playing and no saved playback info is found, the service UI is
            // stopped and no window is created.
            if (!playing && !CommonUtils.isSaveMusicInfo(playinfosCachae)) {
                if (null != minMusicPopWindow) handleAniam(false);
                MusicPlayer.releaseServiceUiAndStop();
                return;
            }
            HashMap<Long, MusicInfo> playinfos = MusicPlayer.getPlayinfos();
            // With no play info in memory, saved music is loaded on a new thread and the window is
            // built in the completion callback; otherwise it is built right away.
            if (playinfos == null || playinfos.size() <= 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        CommonUtils.handleSavedMusic(new IhandleMusicDataListener() {
                            @Override
                            public void handleMusicDataOk() {
                                // The window is created before the login check, so a logged-out
                                // user still gets a non-null field but no shown window.
                                minMusicPopWindow = new MinMusicPopWindow(OkayAudioBaseTabActivity.this);
                                if (!OkayUser.getInstance().isLogin()) return;
                                showMinMusicPopWindow();
                                minMusicPopWindow.updateMediaInfo(MusicPlayer.duration(), MusicPlayer.position());
                            }
                        });

                    }


                }).start();

            } else {
                minMusicPopWindow = new MinMusicPopWindow(this);
                if (!OkayUser.getInstance().isLogin()) return;
                showMinMusicPopWindow();
                minMusicPopWindow.updateMediaInfo(MusicPlayer.duration(), MusicPlayer.position());

            }

        }


    }


    private static final class PlaybackStatus extends BroadcastReceiver {

        private final WeakReference<OkayAudioBaseTabActivity> mReference;

        /**
         * Constructor of <code>PlaybackStatus</code>
         *
         * @param activity The activity
         */
        public PlaybackStatus(final OkayAudioBaseTabActivity activity) {
            mReference = new WeakReference<OkayAudioBaseTabActivity>(activity);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Codes sent per action: loading 2, prepared, stop, pause and play 1, previous 4, next
            // 5, end 6.
            final String action = intent.getAction();
            final OkayAudioBaseTabActivity mOkayAudioBaseTabActivity = mReference.get();
            // Once the activity has been collected, broadcasts are dropped.
            if (mOkayAudioBaseTabActivity != null) {
                {
                    if (action.equals("com.lorvavik.jx.common.widget.player.loading")) {
                        mOkayAudioBaseTabActivity.updateMediaInfo(mOkayAudioBaseTabActivity, 2);
                    } else if (action.equals("com.lorvavik.jx.common.widget.player.prepared")) {
                        mOkayAudioBaseTabActivity.updateMediaInfo(mOkayAudioBaseTabActivity, 1);
                    } else if (action.equals("com.lorvavik.jx.common.widget.player.stop")) {
                        // Stop and pause halt the progress thread before the refresh, so the
                        // window stops advancing.
                        MusicPlayer.pauseProgressThread();
                        mOkayAudioBaseTabActivity.updateMediaInfo(mOkayAudioBaseTabActivity, 1);
                    } else if ("com.lorvavik.jx.common.widget.player.previous.toapp".equals(action) || "com.lorvavik.jx.common.widget.player.force".equals(action)) {
                        mOkayAudioBaseTabActivity.updateMediaInfo(mOkayAudioBaseTabActivity, 4);
                    } else if (action.equals("com.lorvavik.jx.common.widget.player.next.toapp")) {
                        mOkayAudioBaseTabActivity.updateMediaInfo(mOkayAudioBaseTabActivity, 5);
                    } else if (action.equals("com.lorvavik.jx.common.widget.player.pause")) {
                        MusicPlayer.pauseProgressThread();
                        mOkayAudioBaseTabActivity.updateMediaInfo(mOkayAudioBaseTabActivity, 1);
                    } else if (action.equals("com.lorvavik.jx.common.widget.player.play")) {
                        // Play restarts the progress thread that feeds updateProgress.
                        MusicPlayer.playProgressThread();
                        mOkayAudioBaseTabActivity.updateMediaInfo(mOkayAudioBaseTabActivity, 1);
                    } else if (action.equals("com.lorvavik.jx.common.widget.player.end.toapp")) {
                        mOkayAudioBaseTabActivity.updateMediaInfo(mOkayAudioBaseTabActivity, 6);
                    }
                }
            }
        }
    }
}
