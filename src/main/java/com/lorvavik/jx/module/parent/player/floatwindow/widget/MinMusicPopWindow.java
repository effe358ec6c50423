/*
 * A full-width popup acts as a mini player, showing the current talk's title, content, cover icon,
 * total length, progress and a play or pause button, all read from MusicPlayer's static state.
 * showUp adds an empty anchor View to the activity's content root once and drops the popup below
 * it. The updateMediaInfo overloads refresh the views and use talkId to redraw title, content and
 * icon only when the talk changes. handlePrepareAnimation spins a loading icon while the player is
 * not ready, and clicks either toggle playback or open the music detail screen. Showing and
 * animating are moved onto the main thread when called from another thread.
 */
package com.lorvavik.jx.module.parent.player.floatwindow.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.vedioplayer.NiceUtil;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.HandlerUtil;
import com.lorvavik.jx.libmiddle.common.utils.ScreenUtils;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.player.MoveNetUpdatePlayStatusEvent;
import com.lorvavik.jx.module.parent.player.MusicPlayer;
import com.lorvavik.jx.module.parent.player.floatwindow.CommonUtils;

import java.util.Locale;
import java.util.Stack;

public class MinMusicPopWindow extends PopupWindow implements View.OnClickListener {
    private final String TAG = MinMusicPopWindow.class.getSimpleName();
    private Context mContext;
    public FrameLayout flProgress;
    public IconRoundCornerProgressBar progressBar;
    public ImageView ivPlay, ivPrepare;
    public ImageView ivExtend;
    public TextView tvMusicTitle;
    public TextView tvTotalLength;
    public TextView tvMusicContent;
    /**
     * Id of the talk last drawn; it is empty until the first refresh, so the first update always
     * redraws title, content and icon.
     */
    public String talkId = "";
    /**
     * Anchor view inserted into the activity content once and reused by every later showUp call.
     */
    private View holder;
    /**
     * Spin animator currently running on ivPrepare, or null when the spinner is stopped.
     */
    private ObjectAnimator prepareAnimator;

    public MinMusicPopWindow(Context context) {
        super(context);
        this.mContext = context;
        // Inflates and wires the views, so the public view fields are set once construction
        // returns.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_player_float_window, null);
        setContentView(view);
        progressBar = view.findViewById(R.id.icon_process_bar);
        ivPlay = view.findViewById(R.id.iv_playing_play);
        ivPrepare = view.findViewById(R.id.iv_play_prepare);
        ivExtend = view.findViewById(R.id.iv_progress_bar_extend);
        tvMusicTitle = view.findViewById(R.id.tv_music_title);
        tvTotalLength = view.findViewById(R.id.tv_music_total_length);
        tvMusicContent = view.findViewById(R.id.tv_music_content);
        flProgress = view.findViewById(R.id.fl_process_bar);
        progressBar.setOnClickListener(this);
        ivExtend.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is not focusable and not dismissed by outside touches, so the activity beneath
        // keeps key input while the popup's own views still take taps.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setTouchable(true);
    }

    /**
     * bottomheight sets both the anchor's height and part of its bottom margin: for 100 px the
     * anchor is 100 px tall with a margin of 100 px plus 68 dp. duration is the length in
     * milliseconds of the progress bar slide.
     */
    public void showUp(final View parent, final int duration, final int bottomheight, final boolean showanim) {
        Runnable showRun = new Runnable() {
            @Override
            public void run() {
                if (holder == null) {
                    Activity activity = NiceUtil.scanForActivity(mContext);
                    // Without an activity nothing is shown and holder stays null, so the next call
                    // tries again.
                    if (activity == null) {
                        return;
                    }
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomheight);
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.bottomMargin = bottomheight + SizeComomUtils.Dp2Px(mContext, 68);
                    holder = new View(mContext);
                    holder.setLayoutParams(layoutParams);
                    ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    rootView.addView(holder);
                }
                // Posting to the anchor delays showing until its queue runs, after it has been
                // added to the content root.
                holder.post(new Runnable() {
                    @Override
                    public void run() {
                        MinMusicPopWindow.this.showAsDropDown(holder);
                        // With a single value, the animator slides flProgress from its current
                        // offset to 5 dp down.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(flProgress, "translationY", new float[]{ScreenUtils.dp2px(5)});
                        objectAnimator.setDuration(duration);
                        objectAnimator.start();
                    }
                });
            }
        };
        // Views may only be touched on the main thread, so other threads post the runnable to the
        // main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showRun.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showRun);
        }
    }


    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.iv_playing_play) {
            // Repeated taps in quick succession are ignored.
            if (CommonUtils.isFastDoubleClick()) {
                return;
            }
            if (MusicPlayer.isPrepared()) {
                MusicPlayer.playOrPause();
                // The icon and spinner are refreshed 60 ms after the toggle, through a post on
                // ivPlay.
                HandlerUtil.getInstance(ParentApplicationLogic.getInstance().getApplication())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivPlay.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        playOrPauseUpdateUi();
                                    }
                                });
                            }
                        }, 60);
            } else {
                // When the player is not prepared, the saved queue position is replayed only if it
                // lies inside the queue: with 3 items, positions 0 to 2 play, while -1 or 3 do
                // nothing.
                int position = MusicPlayer.getQueuePosition();
                if (position > -1 && MusicPlayer.getQueue().length > 0 && position < MusicPlayer.getQueue().length) {
                    MusicPlayer.setQueuePosition(position);
                    MusicPlayer.play(ParentApplicationLogic.getInstance().getApplication());
                    AppBus.getInstance().post(new MoveNetUpdatePlayStatusEvent());
                }
            }
        } else if (id == R.id.icon_process_bar || id == R.id.iv_progress_bar_extend) {
            // The first stacked activity whose simple class name is MusicDetaileActivity is popped
            // before a new detail screen is opened.
            Stack<Activity> activities = AppManager.getAppManager().getActivityStack();
            for (int i = 0; i < activities.size(); i++) {
                if ("MusicDetaileActivity".equals(activities.get(i).getClass().getSimpleName())) {
                    AppManager.getAppManager().popActivity(activities.get(i));
                    break;
                }
            }
            // From Lollipop on, the detail screen opens with scene transition options from the
            // last activity, and on arrival the play_in and fade_keep animations replace the
            // default transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(AppManager.getAppManager().getLastActivity()).toBundle();
                OkRouter.getInstance().build("/parents/tab/musicdetaileactivity").with(bundle).navigation(AppManager.getAppManager().getLastActivity(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        NiceUtil.scanForActivity(mContext).overridePendingTransition(R.anim.play_in, R.anim.fade_keep);
                    }
                });
            } else {
                OkRouter.getInstance().build("/parents/tab/musicdetaileactivity").navigation(AppManager.getAppManager().getLastActivity());
            }
        }
    }

    /**
     * Refreshes the mini player from a duration and position in milliseconds. Negative values are
     * clamped to zero, durations at or above the fixed limit are ignored, and the title block is
     * redrawn only when the talk id changed.
     */
    public void updateMediaInfo(long duration, long position) {
        if (tvMusicTitle == null || tvMusicContent == null || progressBar == null || ivPlay == null ||
                ivPrepare == null) {
            return;
        }
        if (duration < 0) {
            duration = 0;
        }
        if (position < 0) {
            position = 0;
        }
        if (duration < 0 || duration >= 627080716L * 1) {
            return;
        }
        float rate = 0f;
        if (duration > 0) {
            // Progress uses the raw duration: 30000 of 120000 ms gives 0.25 and a bar value of 25.
            rate = position / (float) duration;
            // One second is added for display only, after the rate is taken: 119500 ms becomes
            // 120500 and prints as 2分00秒. A zero duration is left as is and prints 0分00秒.
            duration += 1 * 1000;
        }
        // Minutes are counted in total, so lengths of 60 minutes or more keep every minute.
        String totalLength = String.format(Locale.getDefault(), "%d分%02d秒", duration / 60000, duration / 1000 % 60);
        if (MusicPlayer.isPlaying()) {
            ivPlay.setImageResource(R.drawable.btn_float_suspend_selector);
        } else {
            ivPlay.setImageResource(R.drawable.btn_float_play_selector);
        }
        if (MusicPlayer.isPrepared()) {
            handlePrepareAnimation(false);
        } else {
            handlePrepareAnimation(true);
        }
        tvTotalLength.setText(totalLength);
        progressBar.setProgress(rate * 100);
        // With no talk id, only the time, progress, play icon and spinner are updated.
        if (MusicPlayer.getTaklId() == null) {
            return;
        }
        // The talk id is recorded after drawing, so later calls for the same talk skip these
        // setters.
        if (!isIdenticalId()) {
            progressBar.setIconImageResource(MusicPlayer.getExpertImg());
            talkId = MusicPlayer.getTaklId();
            if (MusicPlayer.getExpertTitle() != null) {
                tvMusicTitle.setText(MusicPlayer.getExpertTitle() + " ");
            }
            tvMusicContent.setText(MusicPlayer.getExperTtalkTitle());
        }
    }

    /**
     * True only when both ids are non-empty and equal, so an empty stored id or a missing player
     * id always forces a redraw.
     */
    private boolean isIdenticalId() {
        String id = MusicPlayer.getTaklId();
        return talkId != null && talkId.length() > 0 && id != null && id.length() > 0 && talkId.equals(id);
    }

    /**
     * Refreshes from the player's state alone. When the talk changed, the texts and cover icon are
     * set through posts on their views, while the play icon and spinner are set directly.
     */
    public void updateMediaInfo() {
        if (!isIdenticalId()) {
            tvMusicContent.post(new Runnable() {
                @Override
                public void run() {
                    tvMusicContent.setText(MusicPlayer.getExperTtalkTitle());
                }
            });
            tvMusicTitle.post(new Runnable() {
                @Override
                public void run() {
                    if (MusicPlayer.getExpertTitle() != null) {
                        tvMusicTitle.setText(MusicPlayer.getExpertTitle() + " ");
                    }
                }
            });

            // The total length changes only for a duration inside the range. An empty duration
            // string then shows 0分00秒, and an out-of-range duration keeps the old text.
            if (MusicPlayer.duration() > 0 && MusicPlayer.duration() < 627080716L * 1) {
                if (MusicPlayer.durationstr() != null && MusicPlayer.durationstr().length() > 0) {
                    tvTotalLength.setText(MusicPlayer.durationstr());
                } else {
                    tvTotalLength.setText("0分00秒");
                }
            }
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setIconImageResource(MusicPlayer.getExpertImg());
                    // talkId is only updated when this post runs, so calls made before then still
                    // see the previous id and redraw again.
                    talkId = MusicPlayer.getTaklId();
                }
            });
        }
        if (MusicPlayer.isPlaying()) {
            ivPlay.setImageResource(R.drawable.btn_float_suspend_selector);
        } else {
            ivPlay.setImageResource(R.drawable.btn_float_play_selector);
        }
        // Unlike the two-argument overload, a position above zero also stops the spinner even if
        // the player is not reported as prepared.
        if (MusicPlayer.isPrepared() || MusicPlayer.position() > 0) {
            handlePrepareAnimation(false);
        } else {
            handlePrepareAnimation(true);
        }
    }

    /**
     * Each call builds a new 3-second, linear, endlessly repeating 0 to 360 rotation. A start
     * request keeps any spin already running, so only one animator drives the icon, and a stop
     * request cancels the stored animator and hides ivPrepare.
     */
    public void handlePrepareAnimation(final boolean isStart) {
        Runnable showRun = new Runnable() {
            @Override
            public void run() {
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("rotation", 0, 360);
                final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(ivPrepare, new PropertyValuesHolder[]{pvhX});
                objectAnimator.setDuration(3000);
                objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
                if (isStart) {
                    ivPrepare.setVisibility(View.VISIBLE);
                    if (prepareAnimator == null || !prepareAnimator.isStarted()) {
                        prepareAnimator = objectAnimator;
                        objectAnimator.start();
                    }
                } else {
                    // The animator started earlier is kept in prepareAnimator and cancelled here.
                    if (prepareAnimator != null) {
                        prepareAnimator.cancel();
                        prepareAnimator = null;
                    }
                    objectAnimator.end();
                    objectAnimator.cancel();
                    ivPrepare.setVisibility(View.GONE);
                    objectAnimator.removeAllListeners();
                }
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showRun.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showRun);
        }
    }

    /**
     * Applies the same icon and spinner rules as the two-argument updateMediaInfo.
     */
    private void playOrPauseUpdateUi() {
        if (MusicPlayer.isPlaying()) {
            ivPlay.setImageResource(R.drawable.btn_float_suspend_selector);
        } else {
            ivPlay.setImageResource(R.drawable.btn_float_play_selector);
        }
        if (MusicPlayer.isPrepared()) {
            handlePrepareAnimation(false);
        } else {
            handlePrepareAnimation(true);
        }
    }
}
