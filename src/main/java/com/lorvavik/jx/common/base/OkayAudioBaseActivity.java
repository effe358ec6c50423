/*
 * Base activity that binds to the music service and drives a floating mini audio player window for
 * its subclasses. On creation it binds to the player service and registers a broadcast receiver
 * for player actions. The receiver and the service connection turn events into integer type codes,
 * and updateMediaInfo sends those codes to registered listeners whose class matches this
 * activity's class. The mini window is built lazily on the first qualifying focus change, kept in
 * sync by progress callbacks, and slid in or out by scroll distance through handleMinMusic and
 * handleAniam. onDestroy unbinds, dismisses the window and unregisters the receiver.
 */
package com.lorvavik.jx.common.base;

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
import android.widget.PopupWindow;

import com.lorvavik.jx.R;
import com.lorvavik.jx.application.ApplicationContext;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.DialogUtilNewVersion;
import com.lorvavik.jx.libmiddle.common.utils.HandlerUtil;
import com.lorvavik.jx.libmiddle.common.utils.ScreenUtils;
import com.lorvavik.jx.libmiddle.common.utils.SharePersistent;
import com.lorvavik.jx.libmiddle.common.widget.OkayTitleBar;
import com.lorvavik.jx.libmiddle.share.view.ShareActivity;
import com.lorvavik.jx.module.parent.player.MoveNetUpdatePlayStatusEvent;
import com.lorvavik.jx.module.parent.player.MusicInfo;
import com.lorvavik.jx.module.parent.player.MusicPlayer;
import com.lorvavik.jx.module.parent.player.floatwindow.CommonUtils;
import com.lorvavik.jx.module.parent.player.floatwindow.listener.IMinScrollListener;
import com.lorvavik.jx.module.parent.player.floatwindow.widget.MinMusicPopWindow;
import com.lorvavik.jx.module.parent.player.listener.MusicNetListener;
import com.lorvavik.jx.module.parent.player.listener.MusicPlayerListener;
import com.lorvavik.jx.module.parent.player.listener.UpdateProgressListener;
import com.lorvavik.jx.module.parent.player.util.MusicPlayerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OkayAudioBaseActivity extends ShareActivity implements ServiceConnection, MusicPlayerListener,
        UpdateProgressListener, MusicNetListener {
    private static final String TAG = OkayAudioBaseActivity.class.getSimpleName();
    /**
     * Token returned by bindToService; set back to null once unbound, so a later unbindService
     * call does nothing.
     */
    private MusicPlayer.ServiceToken mToken;
    private PlaybackStatus mPlaybackStatus;
    private boolean isShowDialog;
    /**
     * Static, so one dialog instance is shared by every activity of this type; moveWifinetUpdate
     * checks it so only one network-switch prompt shows at a time.
     */
    private static Dialog dog;
    /**
     * Listeners receiving type codes; add does not check for duplicates, so a listener registered
     * twice gets every message twice.
     */
    private ArrayList<MusicPlayerListener> mMusicListener = new ArrayList<>();
    /**
     * Stays null until onWindowFocusChanged creates it, which is why every method that touches it
     * checks for null first.
     */
    public MinMusicPopWindow minMusicPopWindow = null;
    // 标题
    protected OkayTitleBar titleBar;
    /**
     * Bottom offset handed to showUp and added to the slide-out distance in handleAniam.
     */
    public int tabHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is asynchronous; onServiceConnected later sends type 1 so listeners refresh once
        // the service is ready.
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
        mPlaybackStatus = new PlaybackStatus(this);
        // The receiver holds only a weak reference to this activity, so this registration does not
        // keep the activity alive; onDestroy undoes it.
        registerReceiver(mPlaybackStatus, new IntentFilter(f));
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        String className = runningTaskInfo.topActivity.getShortClassName();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the window's duration and position from the player on each resume, if the
        // window has been created.
        if (minMusicPopWindow != null)
            minMusicPopWindow.updateMediaInfo(MusicPlayer.duration(), MusicPlayer.position());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds first, then dismisses the window; the window field itself is kept and not reset
        // to null.
        unbindService();
        // The assignment compiles only because MinMusicPopWindow is a PopupWindow, so dismiss here
        // is the PopupWindow dismissal.
        PopupWindow popupWindow = minMusicPopWindow;
        if (popupWindow != null) popupWindow.dismiss();
        // unregisterReceiver throws if the receiver is not registered; any such Throwable is
        // swallowed so teardown always completes.
        try {
            unregisterReceiver(mPlaybackStatus);
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Public so a subclass can unbind early; nulling the token keeps the later onDestroy call from
     * unbinding a second time.
     */
    public void unbindService() {
        if (mToken != null) {
            MusicPlayer.unbindFromService(mToken);
            mToken = null;
        }
    }

    /**
     * Static nested receiver with a weak reference, so a broadcast arriving after the activity is
     * collected is simply dropped at the null check.
     */
    private static final class PlaybackStatus extends BroadcastReceiver {

        private final WeakReference<OkayAudioBaseActivity> mReference;

        /**
         * Constructor of <code>PlaybackStatus</code>
         *
         * @param activity The Activity to use
         */
        public PlaybackStatus(final OkayAudioBaseActivity activity) {
            mReference = new WeakReference<OkayAudioBaseActivity>(activity);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            OkayAudioBaseActivity mPlayer = mReference.get();
            if (mPlayer == null) {
                return;
            }
            // Type codes sent: 2 for loading, 1 for prepared, stop, pause and play, 4 for
            // previous, 5 for next, 6 for end; unmatched actions send nothing.
            if (action.equals("com.lorvavik.jx.common.widget.player.loading")) {//设置加载数据状态
                mPlayer.updateMediaInfo(mPlayer, 2);
            } else if (action.equals("com.lorvavik.jx.common.widget.player.prepared")) {//设置准备状态
                mPlayer.updateMediaInfo(mPlayer, 1);
            } else if (action.equals("com.lorvavik.jx.common.widget.player.stop")) {//设置停止状态
                // Stop and pause halt the progress thread before the refresh, and play restarts
                // it, so progress callbacks follow the playback state.
                MusicPlayer.pauseProgressThread();
                mPlayer.updateMediaInfo(mPlayer, 1);
            } else if ("com.lorvavik.jx.common.widget.player.previous.toapp".equals(action)
                    || "com.lorvavik.jx.common.widget.player.force".equals(action)) {
                //调用上一曲（发消息）
                mPlayer.updateMediaInfo(mPlayer, 4);
            } else if (action.equals("com.lorvavik.jx.common.widget.player.next.toapp")) {//调用下一曲
                mPlayer.updateMediaInfo(mPlayer, 5);
            } else if (action.equals("com.lorvavik.jx.common.widget.player.pause")) {//主动暂停
                MusicPlayer.pauseProgressThread();
                mPlayer.updateMediaInfo(mPlayer, 1);
            } else if (action.equals("com.lorvavik.jx.common.widget.player.play")) {//主动继续
                MusicPlayer.playProgressThread();
                mPlayer.updateMediaInfo(mPlayer, 1);
            } else if (action.equals("com.lorvavik.jx.common.widget.player.end.toapp")) {//播放结束
                mPlayer.updateMediaInfo(mPlayer, 6);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Sends the same refresh code 1 as a prepared broadcast once the service binding
        // completes.
        updateMediaInfo(this, 1);
    }

    /**
     * 发消息给需要同步信息的界面
     *
     * @param activity
     * @param type
     */
    private void updateMediaInfo(OkayAudioBaseActivity activity, int type) {
        // Only listeners whose runtime class name equals the activity's class receive the code;
        // for example, a subclass that registered itself with setMusicPlayerListener(this) gets
        // it, while a listener of any other class is skipped.
        for (MusicPlayerListener callbackInfo : mMusicListener) {
            if (callbackInfo.getClass().getName().equals(activity.getClass().getName())) {
                if (callbackInfo != null) {
                    callbackInfo.sendMessage(type, null, null);
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Null listeners are ignored; pair every add with removeMusicPlayerListener, since the list
     * keeps strong references.
     */
    public void setMusicPlayerListener(MusicPlayerListener listener) {
        if (listener != null) {
            mMusicListener.add(listener);
        }
    }

    /**
     * 移除回调
     *
     * @param listener
     */
    public void removeMusicPlayerListener(MusicPlayerListener listener) {
        //移除回调
        if (mMusicListener != null && mMusicListener.size() > 0) {
            // ArrayList.remove drops only the first matching entry, so a listener added twice
            // needs two removals.
            mMusicListener.remove(listener);
        }
    }

    /**
     * 设置进度
     *
     * @param mediaPlayerHandler
     * @param currentPosition
     * @param totalDuration
     */
    @Override
    public void updateProgress(UpdateProgressListener mediaPlayerHandler, long currentPosition,
                               long totalDuration) {
        // The arguments are ignored; duration and position are read again from MusicPlayer, and
        // the window update is posted to the UI thread because this callback can arrive from
        // another thread.
        if (minMusicPopWindow != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    minMusicPopWindow.updateMediaInfo(MusicPlayer.duration(), MusicPlayer.position());
                }
            });
        }
    }

    /**
     * 更规则信息接受消息
     *
     * @param type
     * @param imgPath
     * @param title
     */
    @Override
    public void sendMessage(final int type, String imgPath, String title) {
        // Runs on the UI thread; only type 1 refreshes the window's media info and progress, and
        // the other codes are ignored here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted task, so the window state when the task runs decides
                // whether anything happens.
                if (minMusicPopWindow == null) {
                    return;
                }
                if (type == 1) {
                    minMusicPopWindow.updateMediaInfo();
                    minMusicPopWindow.updateMediaInfo(MusicPlayer.duration(), MusicPlayer.position());
                }
            }
        });
    }

    /**
     * 当前网络不可用的时候(暂停播放)
     */
    @Override
    public void netUpdate() {
        final ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        String className = runningTaskInfo.topActivity.getShortClassName();
        // The network-error toast appears on every call, whether or not anything is playing.
        ToastUtils.showMessage(ApplicationContext.getInstance(), getResources().getString(R.string.data_load_error_net));
        // Pauses only when playing or prepared; after 100 ms the window's media info is refreshed
        // on the UI thread and a MoveNetUpdatePlayStatusEvent is posted on AppBus.
        if (MusicPlayer.isPlaying() || MusicPlayer.isPrepared()) {
            MusicPlayer.pause(ApplicationContext.getInstance());
            HandlerUtil.getInstance(ApplicationContext.getInstance()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (minMusicPopWindow != null) {
                                minMusicPopWindow.updateMediaInfo();
                            }
                        }
                    });
                    AppBus.getInstance().post(new MoveNetUpdatePlayStatusEvent());
                }
            }, 100);
        }
    }

    /**
     * 网络切换时弹窗确认是否继续播放
     */
    @Override
    public void moveWifinetUpdate() {
        // The prompt is shown only to logged-in users.
        if (!OkayUser.getInstance().isLogin()) {
            return;
        }
        // Because dog is static, a dialog already showing from any instance blocks a second one.
        if (dog != null && dog.isShowing()) {
            return;
        }
        // The dialog is attached to AppManager's last activity, which may be a different activity
        // from this one.
        dog = DialogUtilNewVersion.showTipDialog(AppManager.getAppManager().getLastActivity(),
                false,
                getString(R.string.music_player_move_wifi_notify),
                getString(R.string.music_player_move_wifi_content),
                getString(R.string.cancel), getString(R.string.music_player_move_wifi_goon), new DialogUtilNewVersion.DialogLeftClick() {
                    @Override
                    public void onClick(View view) {
                        // Cancel broadcasts move_data with enable false and stores false under
                        // MOVE_NET_CONFIRM.
                        Intent intent = new Intent();
                        intent.setAction("com.lorvavik.jx.common.widget.player.move_data");
                        intent.putExtra("enable", false);
                        sendBroadcast(intent);
                        SharePersistent.getInstance().putBoolean(ApplicationContext.getInstance(), "MOVE_NET_CONFIRM", false);
                    }
                }, new DialogUtilNewVersion.DialogRightClick() {
                    @Override
                    public void onClick(View view) {
                        // Continue broadcasts move_data with enable true and stores true under
                        // MOVE_NET_CONFIRM before resuming playback.
                        Intent intent = new Intent();
                        intent.setAction("com.lorvavik.jx.common.widget.player.move_data");
                        intent.putExtra("enable", true);
                        sendBroadcast(intent);
                        SharePersistent.getInstance().putBoolean(ApplicationContext.getInstance(), "MOVE_NET_CONFIRM", true);
                        // When nothing is prepared, the current queue entry is reloaded after 60
                        // ms; otherwise playOrPause toggles the prepared track directly.
                        if (!MusicPlayer.isPrepared()) {
                            final int index = MusicPlayer.getQueuePosition();
                            // Bounds check on the queue index: with a queue length of 3, indexes 0
                            // to 2 reload, while -1 or 3 does nothing.
                            if (index > -1 && MusicPlayer.getQueue().length > 0 && index < MusicPlayer.getQueue().length) {
                                HandlerUtil.getInstance(OkayAudioBaseActivity.this.getApplicationContext()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MusicPlayer.setQueuePosition(index);
                                        AppBus.getInstance().post(new MoveNetUpdatePlayStatusEvent());
                                    }
                                }, 60);
                            }
                        } else {
                            MusicPlayer.playOrPause();
                            AppBus.getInstance().post(new MoveNetUpdatePlayStatusEvent());
                        }
                    }
                }, null
        );
        dog.show();
    }

    /**
     * Kept so a show request can cancel a hide animation that is still running.
     */
    ObjectAnimator translationXAnimatorout;

    /**
     * Scroll distance collected since the last show or hide toggle; handleMinMusic compares it
     * against the touch slop.
     */
    public int distance = 0;
    /**
     * Whether the mini window is considered shown; it starts true and is flipped only by
     * handleMinMusic.
     */
    boolean visible = true;

    /**
     * 动画处理
     *
     * @param isShow
     */
    public void handleAniam(final boolean isShow) {
        if (minMusicPopWindow == null) {
            return;
        }
        if (isShow) {
            // Cancelling an animator also fires onAnimationEnd, which dismisses the window, so
            // cancel has to come before showUp or the newly shown window would be closed.
            if (translationXAnimatorout != null) {
                translationXAnimatorout.cancel();
            }
            View view = getWindow().getDecorView().getRootView();
            minMusicPopWindow.showUp(view, 500, tabHeight, true);
        } else {
            // Slides flProgress down by tabHeight plus 68 dp over 500 ms; the window is dismissed
            // in onAnimationEnd.
            translationXAnimatorout = ObjectAnimator.ofFloat(minMusicPopWindow.flProgress, "translationY", new float[]{tabHeight + ScreenUtils.dp2px(68)});
            translationXAnimatorout.setDuration(500);
            translationXAnimatorout.start();
            translationXAnimatorout.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (minMusicPopWindow != null) {
                        minMusicPopWindow.dismiss();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    //处理音频小控件逻辑
    public void handleMinMusic(int dx, int dy) {
        if (!OkayUser.getInstance().isLogin()) {
            return;
        }
        // The threshold test uses the distance from earlier calls, before this call's dy is added.
        // For example, with a slop of 8 while visible, two calls with dy 5 bring distance to 10,
        // and the next call hides the window and resets distance.
        if (distance < -ViewConfiguration.getTouchSlop() && !visible) {
            if (minMusicPopWindow != null) {
                handleAniam(true);
                // On the show path, distance and visible change only when the window exists; the
                // hide path resets them even without a window.
                distance = 0;
                visible = true;
            }
        } else if (distance > ViewConfiguration.getTouchSlop() && visible) {
            if (minMusicPopWindow != null) {
                handleAniam(false);
            }
            distance = 0;
            visible = false;
        }
        //滑动处理逻辑
        if ((dy > 0 && visible) || (dy < 0 && !visible)) {
            distance += dy;
        }
    }

    public void setMinScrollListener(IMinScrollListener iMinScrollListener) {

    }

    /**
     * 加载App显示小音频播放界面
     */
    public void showMinMusicPopWindow() {
        //过滤Hook界面
        if (!CommonUtils.isTargetRunningForeground(this, ApplicationContext.getInstance().addFilterActivity())) {
            // Exits unless CommonUtils.isTargetRunningForeground accepts this activity against the
            // application's filter list.
            return;
        }
        if (minMusicPopWindow == null) {
            return;
        }
        if (getClass().getName() == null) {
            return;
        }
        View view = getWindow().getDecorView().getRootView();
        // Shows with 0 as the second showUp argument, where handleAniam passes 500.
        minMusicPopWindow.showUp(view, 0, tabHeight, true);
        minMusicPopWindow.updateMediaInfo();
        // Stores the player's current talk id on the window.
        minMusicPopWindow.talkId = MusicPlayer.getTaklId();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //过滤Hook界面
        if (CommonUtils.isTargetRunningForeground(this, ApplicationContext.getInstance().addFilterActivity())) {
            // Once the window exists, later focus changes return here, so the window is created at
            // most once per activity instance.
            if (minMusicPopWindow != null) {
                return;
            }
            //登录状态
            if (!OkayUser.getInstance().isLogin()) {
                return;
            }
            HashMap<Long, MusicInfo> cachae = MusicPlayerUtils.getPlayinfosCachae();
            //判断是否播放或者播放队列有数据
            if (!MusicPlayer.isPlaying() && !MusicPlayer.isPrepared() && !CommonUtils.isSaveMusicInfo(cachae)) {
                // Continues only when something is playing, something is prepared, or
                // CommonUtils.isSaveMusicInfo accepts the cached play info.
                return;
            }
            HashMap<Long, MusicInfo> playinfos = MusicPlayer.getPlayinfos();
            // The live playinfos map must also be non-empty before the window is created.
            if (playinfos != null && playinfos.size() > 0) {
                minMusicPopWindow = new MinMusicPopWindow(this);
                if (!OkayUser.getInstance().isLogin()) {
                    // If login is lost at this point, the window has already been created but is
                    // not shown, and the check at the top keeps later focus changes from showing
                    // it.
                    return;
                }
                // showMinMusicPopWindow repeats the foreground check, so the window can still stay
                // hidden; progress is synced either way.
                showMinMusicPopWindow();
                minMusicPopWindow.updateMediaInfo(MusicPlayer.duration(), MusicPlayer.position());
            }
        }
    }
}
