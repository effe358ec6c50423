/*
 * Inflates an audio or video control layout when init(type) is called, wires its buttons and seek
 * bar, and registers itself with an IMediaPlayer as listener for progress, end and error. Player
 * progress callbacks drive a 0–100 seek bar, the buffered track and the time labels. Dragging the
 * view is classified once per press as horizontal (seek preview, then a seek on release) or
 * vertical (volume on the right half, brightness on the left), with indicator views shown while
 * moving. A Handler hides the bottom bar and the quality popup five seconds after the last click
 * or touch, and each interaction cancels and reposts that task. init must run before the child
 * views exist, and setPlayer must run before progress callbacks, seek bar releases or drags, which
 * use the player directly.
 */
package com.lorvavik.mediaplayersdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvavik.mediaplayersdk.R;
import com.lorvavik.mediaplayersdk.media.IPlayerEndListener;
import com.lorvavik.mediaplayersdk.media.IPlayerErrorListener;
import com.lorvavik.mediaplayersdk.media.IPlayerProgressListener;
import com.lorvavik.mediaplayersdk.media.IPlayerSpeedListener;
import com.lorvavik.mediaplayersdk.player.IMediaPlayer;
import com.lorvavik.mediaplayersdk.player.MediaInfo;
import com.lorvavik.mediaplayersdk.util.LogUtil;
import com.lorvavik.mediaplayersdk.util.MediaUtil;

import java.util.List;

/**
 * 播放器controller，可自定义样式，更换即可，实现了触摸滑动，音量，亮度等相关逻辑
 */
public class OkControllerView extends RelativeLayout implements View.OnClickListener, IPlayerProgressListener,
        IPlayerErrorListener, IPlayerEndListener {
    /**
     * Milliseconds before the task posted by hidebottomViewDelay hides the bottom bar and closes
     * the quality popup.
     */
    private static final long HIDE_BOTTOM_VIEW_DELAY = 5000;
    /**
     * Pixels a finger must move from the press point along one axis before the gesture is
     * classified; smaller moves change nothing.
     */
    private static final float THRESHOLD = 50.0F; // 最小识别距离
    /**
     * Multiplier from drag distance to change: dragging one third of the view's height spans the
     * full volume range, or 255 brightness steps.
     */
    private static final int GESTURE_SCALE = 3; //滑动系数

    /**
     * Values stored in mCurrentTouchOrientation, where -1 means not yet classified.
     */
    private interface TouchOrientation {
        int HORIZONTAL = 0;
        int VERTICAL = 1;
    }

    /**
     * Quality options; the first entry's des labels the quality button, and each entry with a
     * non-empty url becomes a row in the popup.
     */
    private List<MediaInfo> mMediaInfoList;
    private int mPopHeight = 0;
    private int mPopWidth = 0;
    private IMediaPlayer mOkmediaPlayer;
    private ViewGroup mLayoutBottom;
    private TextView mQualityTv, mCurrentTv, mTotalTv, mSpeedTv;
    private ImageView mPlayBottomBtn, mFullScreenBtn;
    private SeekBar mSeekBar;
    /**
     * Created lazily by hidebottomViewDelay; release sets it to null, so a later call creates a
     * new one.
     */
    private Handler mHideBottomViewHandler; // 隐藏播放控制view
    private AudioManager mAudioManager;
    /**
     * Stream volume captured when a drag is classified vertical; setMediaVolum adds the drag's
     * change to it.
     */
    private int mDownVolume;// 按下的位置音量
    /**
     * Base for brightness drags, read from the system only while still -1. After each release it
     * takes the last applied value, so the next drag continues from there.
     */
    private float mDownBrightness = -1;// 按下的位置亮度
    /**
     * Value returned by the last setBrightness, -1 until one has run.
     */
    private float mCurrentBrightness = -1;// 当前手势变化调整好的亮度
    /**
     * Written by setProgress during a horizontal drag, then sent to seekTo and reset to -1 on
     * release.
     */
    private int mTargetPosition = -1;// 调整的进度目标位置，小于0表示未设置
    private float mCurrentSpeed = 1.0F; // 当前播放速度
    /**
     * Cache for getDuration; -1 or 0 means the player is asked again.
     */
    private int mDuration = -1;
    /**
     * Playback position captured once when a drag is classified horizontal; setProgress offsets
     * from it.
     */
    private int mCurrentPosition;
    private OkProgressSeekView mOkProgressSeekView;
    private OkVolumView mOkVolumView;
    private OkBrightnessView mOkBrightnessView;
    private PopupWindow mQualitySelectPop;
    private OkQualitySelectListener mOkQualitySelectListener;
    private OkControllType mControllerType = OkControllType.VIDEO;
    private IPlayerSpeedListener mIPlayerSpeedListener;
    /**
     * Seek bar value (0–100) from the user's last drag of the bar, -1 until the user first moves
     * it.
     */
    private int mPreviewProgress = -1; //seekBar快进快退预览的进度
    /**
     * 控制器类型，音频，视频等
     */
    public enum OkControllType {
        AUDIO,
        VIDEO,
    }

    /**
     * 控制器状态，播放，暂停等（用户自定义）
     */
    public enum OkControllState {
        PLAY,
        PAUSE,
    }

    /**
     * 清晰度选择回调
     */
    public interface OkQualitySelectListener {
        void onSelect(MediaInfo mediaInfo);
    }

    /**
     * Enable flags kept so configureChanged only toggles the quality and speed buttons that are
     * enabled.
     */
    private boolean mQualityVisible = true;
    private boolean mSpeedVisible = true;
    /**
     * True while the user drags the seek bar, so onProgress does not move the thumb under the
     * finger.
     */
    private boolean mUserSeekbarTrackingTouch = false;
    /**
     * Press coordinates of the current touch, used as the origin for all drag distances.
     */
    float downX = 0;
    float downY = 0;

    /**
     * The constructors inflate nothing, so this must run before any controls appear. Calling it
     * again removes the old children and creates new indicator views.
     */
    public void init(OkControllType type) {
        mControllerType = type;
        init();
    }

    public OkControllerView(Context context) {
        super(context);
    }

    public OkControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dismisses the three indicator views and drops pending hide tasks.
     */
    public void release() {
        if (null != mOkVolumView) {
            mOkVolumView.dismiss();
        }
        if (null != mOkProgressSeekView) {
            mOkProgressSeekView.dismiss();
        }
        if (null != mOkBrightnessView) {
            mOkBrightnessView.dismiss();
        }
        interuptHideBottomViewHandler();
        mHideBottomViewHandler = null;
    }

    /**
     * The player must be non-null. This view becomes its progress, end and error listener.
     */
    public void setPlayer(IMediaPlayer player) {
        mOkmediaPlayer = player;
        mOkmediaPlayer.setIPlayerProgressListener(this);
        mOkmediaPlayer.setIPlayerEndListener(this);
        mOkmediaPlayer.setIPlayerErrorListener(this);
    }

    /**
     * The quality popup is built from the list the first time it opens, then reused.
     */
    public void setmMediaInfoList(List<MediaInfo> list) {
        mMediaInfoList = list;
        // New media: the duration cached for the previous one no longer holds.
        mDuration = -1;
        if (null != mMediaInfoList && mMediaInfoList.size() > 0 && mQualityTv != null) {
            mQualityTv.setText(mMediaInfoList.get(0).des);
        }
    }

    public void setOkQualitySelectListener(OkQualitySelectListener listener) {
        mOkQualitySelectListener = listener;
    }

    public void setSpeedListener(IPlayerSpeedListener listener) {
        mIPlayerSpeedListener = listener;
    }

    /**
     * 设置是否显示倍速设置（方法需要在setView后调用，否则无效）
     *
     * @param enable
     */
    public void setSpeedEnable(boolean enable) {
        // Stored so configureChanged keeps a disabled button hidden after rotation.
        mSpeedVisible = enable;
        if (null != mSpeedTv) {
            mSpeedTv.setVisibility(mSpeedVisible ? VISIBLE : GONE);
        }

    }

    /**
     * 设置是否显示全屏设置（方法需要在setView后调用，否则无效）
     *
     * @param enable
     */
    public void setFullScreenEnable(boolean enable) {
        if (null != mFullScreenBtn) {
            // Hides the button by shrinking its existing layout params to zero size rather than by
            // changing its visibility.
            mFullScreenBtn.getLayoutParams().height = enable ? LayoutParams.WRAP_CONTENT : 0;
            mFullScreenBtn.getLayoutParams().width = enable ? LayoutParams.WRAP_CONTENT : 0;
        }

    }

    /**
     * 设置是否显示清晰度设置（方法需要在setView后调用，否则无效）
     *
     * @param enable
     */
    public void setQualityEnable(boolean enable) {
        mQualityVisible = enable;
        if (null != mQualityTv) {
            mQualityTv.setVisibility(mQualityVisible ? VISIBLE : GONE);
        }
    }

    /**
     * 改变ui状态，上层可根据不同状态设置ui样式（用户自定义）
     *
     * @param state
     */
    public void changeUi(OkControllState state) {
        // PLAY shows the play icon, meaning playback is stopped. onEnd, onError, a pause click and
        // progress reaching the duration all set PLAY.
        if (null != mPlayBottomBtn) {
            if (OkControllState.PLAY == state) {
                mPlayBottomBtn.setImageResource(R.drawable.ok_player_play_bottom_btn);
            } else {
                mPlayBottomBtn.setImageResource(R.drawable.ok_player_pause_bottom_btn);
            }
        }
    }

    /**
     * 屏幕方向发生变化，上层负责回调
     *
     * @param newConfig
     */
    public void configureChanged(Configuration newConfig) {
        // 横屏全屏
        if (mQualityVisible) {
            // Quality and speed buttons appear only in landscape, and only when enabled.
            if (null != mQualityTv) {
                mQualityTv.setVisibility(Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation ? VISIBLE : GONE);
            }
        }
        if (mSpeedVisible) {
            if (null != mSpeedTv) {
                mSpeedTv.setVisibility(Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation ? VISIBLE : GONE);
            }
        }
        // Passes the new configuration on so the seek indicator can adjust to it.
        if (mOkProgressSeekView != null) {
            mOkProgressSeekView.configureChanged(newConfig);
        }
    }

    /**
     * 初始化各种变量、监听事件、ui
     */
    private void init() {
        // Clearing children lets init run again without stacking a second layout.
        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //根据业务传入的播放类型，设置播放器控制器
        inflater.inflate(OkControllType.AUDIO == mControllerType ? R.layout.v_ok_audio_player_controll_view : R.layout.v_ok_video_controll_view, this);
        // Clicks on the view itself, outside the child buttons, reach onClick's last branch, which
        // toggles the bottom bar for video.
        setOnClickListener(this);
        findViews();
        setListeners();
        // initSeekBar uses mSeekBar without a null check, so both layouts need a seek_bar view.
        initSeekBar();
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The indicator views are built with the application context, not this view's context.
        mOkVolumView = new OkVolumView(getContext().getApplicationContext());
        mOkProgressSeekView = new OkProgressSeekView(getContext().getApplicationContext());
        mOkBrightnessView = new OkBrightnessView(getContext().getApplicationContext());
    }

    private void initSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the preview. Calls from onProgress arrive with fromUser
                // false. Example: bar at 25 with duration 200000 labels getTimeText(50000).
                if (fromUser) {
                    mPreviewProgress = progress;
                    mCurrentTv.setText(MediaUtil.getTimeText(mPreviewProgress * getDuration() / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUserSeekbarTrackingTouch = true;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mUserSeekbarTrackingTouch = false;
                // Turns the percentage back into a player position, and seeks only if the user has
                // moved the bar.
                if (mPreviewProgress >= 0) {
                    mOkmediaPlayer.seekTo(mPreviewProgress * getDuration() / 100, 4);
                }
            }
        });

        mSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Keeps the bottom bar visible while a finger is on the bar and restarts the
                    // timer on lift. Returning false lets the SeekBar still handle the event.
                    case MotionEvent.ACTION_UP:
                        hidebottomViewDelay();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        interuptHideBottomViewHandler();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // setSplitTrack exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mSeekBar.setSplitTrack(false);
        }
    }

    private void findViews() {
        mFullScreenBtn = (ImageView) findViewById(R.id.full_screen_btn);
        mPlayBottomBtn = (ImageView) findViewById(R.id.play_bottom_btn);
        mQualityTv = (TextView) findViewById(R.id.quality_tv);
        mSpeedTv = (TextView) findViewById(R.id.speed_tv);
        mCurrentTv = (TextView) findViewById(R.id.current_tv);
        mTotalTv = (TextView) findViewById(R.id.total_tv);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mLayoutBottom = (ViewGroup) findViewById(R.id.layout_bottom);
    }

    private void setListeners() {
        if (null != mFullScreenBtn) {
            mFullScreenBtn.setOnClickListener(this);
        }
        if (null != mPlayBottomBtn) {
            mPlayBottomBtn.setOnClickListener(this);
        }
        if (null != mQualityTv) {
            mQualityTv.setOnClickListener(this);
        }
        if (null != mSpeedTv) {
            mSpeedTv.setOnClickListener(this);
        }
    }

    /**
     * 弹出切换清晰度列表
     */
    private void showQualitySelectList() {
        // The popup and its rows are built on first use and kept for later opens.
        if (null == mQualitySelectPop) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setPadding(0, 12, 0, 12);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackground(getResources().getDrawable(R.drawable.player_window_bg));
            if (null != mMediaInfoList) {
                for (MediaInfo mediaInfo : mMediaInfoList) {
                    if (null != mediaInfo && !TextUtils.isEmpty(mediaInfo.url)) {
                        TextView textView = new TextView(getContext());
                        textView.setBackground(getResources().getDrawable(R.drawable.player_quality_select_item_bg));
                        textView.setId(R.id.ok_player_quality_select_item);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(
                                getResources().getDimensionPixelSize(R.dimen.player_quality_text_width),
                                getResources().getDimensionPixelSize(R.dimen.player_quality_text_height)));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.player_text_size));
                        textView.setTextColor(getResources().getColor(R.color.ok_player_white));
                        textView.setText(mediaInfo.des);
                        textView.setTag(mediaInfo);
                        textView.setOnClickListener(this);
                        layout.addView(textView);
                    }
                }
            }
            // Specs of 0 are UNSPECIFIED, so the layout reports its content size, which is used
            // below to center the popup.
            layout.measure(0, 0);
            mPopHeight = layout.getMeasuredHeight();
            mPopWidth = layout.getMeasuredWidth();
            mQualitySelectPop = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A transparent background together with outside-touchable lets a touch outside the
            // popup close it.
            mQualitySelectPop.setBackgroundDrawable(new ColorDrawable(0));
            mQualitySelectPop.setOutsideTouchable(true);
        }

        // A second tap on the quality button closes the open popup.
        if (mQualitySelectPop.isShowing()) {
            mQualitySelectPop.dismiss();
        } else {
            int[] loc = new int[2];
            mQualityTv.getLocationOnScreen(loc);
            // Centers the popup over the button, 33 px above it. Example: button at x 500 with
            // width 100 and popup width 200 gives x = 500 + 50 - 100 = 450.
            mQualitySelectPop.showAtLocation(mQualityTv, Gravity.NO_GRAVITY, loc[0] + mQualityTv.getWidth() / 2 - mPopWidth / 2, loc[1] - mPopHeight - 33);
        }
    }

    /**
     * 对当前亮度值进行设置
     */
    private void setBrightness(float originBrightness, float distanceY) {
        // Scale of 0–255; dragging up raises brightness. Example: height 900, 100 px up gives
        // 100*255*3/900 = 85, so a base of 100 becomes 185. The value setWindowBrightness returns
        // is what is stored and shown.
        float newBrightness = originBrightness + distanceY * 255 * GESTURE_SCALE / getMeasuredHeight();

        if (mOkBrightnessView != null) {
            mCurrentBrightness = MediaUtil.setWindowBrightness(getContext(), newBrightness);
            int[] location = new int[2];
            getLocationOnScreen(location);
            mOkBrightnessView.show((int) mCurrentBrightness, location[0], location[1], getMeasuredHeight());
        }
    }

    /**
     * 对当前音量值进行设置
     */
    private void setMediaVolum(float originVolum, float distanceY) {
        float maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Truncates toward zero. Example: max 15, height 900, 100 px up gives 15*100*3/900 = 5
        // steps over the volume at press time.
        int volumeChange = (int) (maxVolume * distanceY * GESTURE_SCALE / getMeasuredHeight());
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mDownVolume + volumeChange, 0);
        if (mOkVolumView != null) {
            // The percent comes from the same drag but is not rounded to whole steps. Example:
            // base 5 of 15 gives 33, plus 100*3*100/900 = 33, shows 66.
            int percent = (int) (((originVolum * 100) / maxVolume) + distanceY * GESTURE_SCALE * 100 / getMeasuredHeight());
            int[] location = new int[2];
            getLocationOnScreen(location);
            mOkVolumView.show(percent, location[0], location[1], getMeasuredHeight());
        }
    }

    /**
     * 对视频播放进行快进或者快退
     */
    private void setProgress(float distanceX) {
        // Does nothing until the player reports a positive duration.
        if (mOkProgressSeekView == null || getDuration() <= 0) {
            return;
        }
        // A drag across the full width moves through the whole duration. Example: duration 600000,
        // width 1200, 300 px right adds 150000. The result is clamped to 0..duration.
        mTargetPosition = (int) (mCurrentPosition + getDuration() * distanceX / getMeasuredWidth());
        if (mTargetPosition > getDuration()) {
            mTargetPosition = getDuration();
        } else if (mTargetPosition < 0) {
            mTargetPosition = 0;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // distanceX < 0 tells the indicator that this is a rewind.
        mOkProgressSeekView.show(mTargetPosition, getDuration(), distanceX < 0, location[1], getMeasuredHeight());
    }

    /**
     * 设置播放速度，注，速度变化时直接传入对应下一个倍速（方法内做）
     */
    private void setSpeed() {
        // MediaUtil.getSpeed yields the next speed after the current one; the label, the player
        // and the listener all get that value.
        mCurrentSpeed = MediaUtil.getSpeed(mCurrentSpeed);
        mSpeedTv.setText(mCurrentSpeed + "X");
        mOkmediaPlayer.setSpeed(mCurrentSpeed);
        if (mIPlayerSpeedListener != null) {
            mIPlayerSpeedListener.setSpeed(mCurrentSpeed);
        }
    }

    /**
     * 5s后隐藏bottomView
     */
    private void hidebottomViewDelay() {
        // Each call posts another task. Touch-down and onClick cancel pending ones first, so the
        // delay runs from the last interaction.
        if (null == mHideBottomViewHandler) {
            mHideBottomViewHandler = new Handler();
        }
        mHideBottomViewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The audio layout keeps its bar visible; only the popup is closed.
                if (OkControllType.VIDEO == mControllerType) {
                    mLayoutBottom.setVisibility(GONE);
                }
                if (null != mQualitySelectPop && mQualitySelectPop.isShowing()) {
                    mQualitySelectPop.dismiss();
                }
            }
        }, HIDE_BOTTOM_VIEW_DELAY);
    }

    private void interuptHideBottomViewHandler() {
        if (null != mHideBottomViewHandler) {
            // A null token removes every pending callback and message on this handler.
            mHideBottomViewHandler.removeCallbacksAndMessages(null);
        }
    }

    private int getDuration() {
        // The duration is read from the player and cached once it is above 0; until then (e.g.
        // before the player is prepared) every call asks the player again.
        if (mDuration <= 0) {
            if (null != mOkmediaPlayer) {
                mDuration = mOkmediaPlayer.getDuration();
            }
        }
        return mDuration;
    }

    @Override
    public void onClick(View v) {
        // Play/pause flips the icon to the state now in effect: pausing shows play, playing shows
        // pause.
        if (R.id.play_bottom_btn == v.getId()) {
            if (null != mOkmediaPlayer) {
                if (mOkmediaPlayer.isPlaying()) {
                    mOkmediaPlayer.pause(1);
                    changeUi(OkControllState.PLAY);
                } else {
                    mOkmediaPlayer.play(1);
                    changeUi(OkControllState.PAUSE);
                }
            }
        } else if (R.id.full_screen_btn == v.getId()) {
            // The icon follows the requested mode: shrink in full screen, enlarge otherwise.
            if (mOkmediaPlayer.isCurrentFullScreenMode()) {
                mOkmediaPlayer.quit2FullScreen();
                mFullScreenBtn.setImageResource(R.drawable.ok_player_enlarge_icon);
            } else {
                mOkmediaPlayer.request2FullScreen();
                mFullScreenBtn.setImageResource(R.drawable.ok_player_shrink_icon);
            }
        } else if (R.id.quality_tv == v.getId()) {
            if (null != mOkmediaPlayer) {
                // Tells the player about the click, then toggles the popup.
                mOkmediaPlayer.clickResolution(6);
            }
            showQualitySelectList();
        } else if (R.id.ok_player_quality_select_item == v.getId()) {
            if (null != mOkQualitySelectListener) {
                mOkQualitySelectListener.onSelect((MediaInfo) v.getTag());
            }
            if (null != mQualitySelectPop && mQualitySelectPop.isShowing()) {
                mQualitySelectPop.dismiss();
            }
            mQualityTv.setText(((MediaInfo) v.getTag()).des);
        } else if (R.id.speed_tv == v.getId()) {
            setSpeed();
        } else {
            // Any other click, such as a tap on the view's background, toggles the bottom bar in
            // the video layout.
            if (OkControllType.VIDEO == mControllerType) {
                mLayoutBottom.setVisibility(mLayoutBottom.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        }
        // Every click restarts the five-second hide timer.
        interuptHideBottomViewHandler();
        hidebottomViewDelay();
    }

    /**
     * Gesture axis for the current press: -1 until a move passes THRESHOLD, then fixed until the
     * next ACTION_DOWN.
     */
    int mCurrentTouchOrientation = -1;

    /**
     * 检测快进、快退、音量、亮度的手势左右上下滑动事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);// 通知父控件不要拦截
                interuptHideBottomViewHandler();
                downX = currentX; // 按下时记录按下的x坐标
                downY = currentY; // 按下时记录按下的y坐标
                mCurrentTouchOrientation = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal is tested first, so a move past the threshold on both axes at once
                // counts as a seek.
                if (mCurrentTouchOrientation == -1) {
                    // 当前为非手势
                    if (Math.abs(currentX - downX) >= THRESHOLD) {
                        // 横向是左右
                        mCurrentTouchOrientation = TouchOrientation.HORIZONTAL;
                        // The seek base is read once per gesture, not on every move.
                        mCurrentPosition = mOkmediaPlayer.getCurrentPosition();
                    } else if (Math.abs(currentY - downY) >= THRESHOLD) {
                        // 竖向是上下
                        mCurrentTouchOrientation = TouchOrientation.VERTICAL;
                        mDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (mDownBrightness == -1) {
                            mDownBrightness = MediaUtil.getSystemBrightness(getContext());
                        }
                        LogUtil.d("OkControllerView","mDownBrightness:"+mDownBrightness);
                    }
                }
                // Presses starting within 80 px of the right edge never seek. For vertical drags
                // the current x picks the side on each move, so crossing the middle switches
                // between volume and brightness.
                if (mCurrentTouchOrientation == TouchOrientation.HORIZONTAL && downX < getMeasuredWidth() - 80) {
                    setProgress(currentX - downX);
                } else if (mCurrentTouchOrientation == TouchOrientation.VERTICAL && currentX >= getMeasuredWidth() / 2) {
                    // downY - currentY is positive when the finger moves up.
                    setMediaVolum(mDownVolume, downY - currentY);
                } else if (mCurrentTouchOrientation == TouchOrientation.VERTICAL && currentX < getMeasuredWidth() / 2) {
                    setBrightness(mDownBrightness, downY - currentY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mOkVolumView != null) {
                    mOkVolumView.dismiss();
                }
                if (mOkProgressSeekView != null) {
                    mOkProgressSeekView.dismiss();
                }
                if (mOkBrightnessView != null) {
                    mOkBrightnessView.dismiss();
                }
                // The seek happens only on release, and only after a horizontal drag that set a
                // target.
                if (mCurrentTouchOrientation == TouchOrientation.HORIZONTAL && null != mOkmediaPlayer && mTargetPosition >= 0) {
                    mOkmediaPlayer.seekTo(mTargetPosition, 5);
                    mTargetPosition = -1;// 重置
                }
                // Carries the applied brightness forward as the base for the next drag.
                if (mCurrentBrightness != -1) {
                    mDownBrightness = mCurrentBrightness;// 置换当前手势下前一状态的亮度值
                }
                hidebottomViewDelay();
            default:
                break;
        }
        // Because setOnClickListener makes this view clickable, super consumes the stream, so
        // moves keep arriving and a tap still reaches onClick.
        return super.onTouchEvent(event);
    }

    @Override
    public void onProgress(int progress) {
        // Maps position onto the 0–100 bar. Example: 30000 of 120000 gives 25. A duration of 0 or
        // less pins the thumb at 0.
        int duration = getDuration();
        if (!mUserSeekbarTrackingTouch) {
            if(duration<=0){
                mSeekBar.setProgress(0);
            }else {
                mSeekBar.setProgress(progress * 100 / getDuration());
            }
        }
        // Buffer percentage uses the same 0–100 scale as the bar.
        mSeekBar.setSecondaryProgress(mOkmediaPlayer.getBufferPercentage());
        mCurrentTv.setText(MediaUtil.getTimeText(progress));
        mTotalTv.setText(MediaUtil.getTimeText(getDuration()));
        // Only an exact match with the duration switches the icon back to play.
        if (progress == getDuration()) {
            changeUi(OkControllState.PLAY);
        }
    }

    @Override
    public void onEnd() {
        // End and error both restore the play icon so the user can start again.
        changeUi(OkControllState.PLAY);
    }

    @Override
    public void onError() {
        changeUi(OkControllState.PLAY);
    }
}
