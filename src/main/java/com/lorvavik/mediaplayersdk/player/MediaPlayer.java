/*
 * Implements a player view, built on RelativeLayout, that wraps a CoreMediaPlayer child and
 * inflates it from one layout together with a controller bar, a state overlay, a first-frame
 * thumbnail and an audio animation view. Configuration comes in through setOption, which stops any
 * current playback, takes the first MediaInfo URL, builds the controller and, while the view is
 * visible, starts playback through play. The core player calls back into this class for
 * preparation, completion, errors, buffering, rendering, mobile network and reconnect events, and
 * these callbacks update the overlay, the controller, the audio animation and a stop-reason code.
 * User actions and playback events are reported through PlayerLogReportUtil under a token that
 * registerLogReport sets. registerLogReport also starts a 500 ms polling task that reports watched
 * time. Hosts forward lifecycle and configuration changes through saveState, restoreState and
 * configureChanged.
 */
package com.lorvavik.mediaplayersdk.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvavik.mediaplayersdk.R;
import com.lorvavik.mediaplayersdk.logreport.IPlayerLogReport;
import com.lorvavik.mediaplayersdk.logreport.PlayerLogReportManager;
import com.lorvavik.mediaplayersdk.logreport.PlayerLogReportUtil;
import com.lorvavik.mediaplayersdk.media.CoreMediaPlayer;
import com.lorvavik.mediaplayersdk.media.IPlayerEndListener;
import com.lorvavik.mediaplayersdk.media.IPlayerErrorListener;
import com.lorvavik.mediaplayersdk.media.IPlayerListener;
import com.lorvavik.mediaplayersdk.media.IPlayerProgressListener;
import com.lorvavik.mediaplayersdk.media.IPlayerSpeedListener;
import com.lorvavik.mediaplayersdk.render.IMediaSurfaceUpdateListener;
import com.lorvavik.mediaplayersdk.util.LogUtil;
import com.lorvavik.mediaplayersdk.util.MediaUtil;
import com.lorvavik.mediaplayersdk.widget.OkAudioView;
import com.lorvavik.mediaplayersdk.widget.OkControllerView;
import com.lorvavik.mediaplayersdk.widget.OkPlayerStateView;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器core层
 */
public class MediaPlayer extends RelativeLayout implements IMediaPlayer,IMediaSurfaceUpdateListener
        ,tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener
        ,tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener
        ,tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener
        ,IPlayerListener{
    /** 核心播放器  */
    private CoreMediaPlayer mCoreMediaPlayer;
    /** 已拖动播放位置  */
    private int mCurrentPosition = -1;
    /** 播放地址  */
    private String mCurrentUrl;
    /** 全屏前的宽高  */
    private int mHeight = -1;
    /**
     * Both sizes are captured from the measured size in request2FullScreen and written back into
     * the saved layout params in quit2FullScreen.
     */
    private int mWidth = -1;
    /** 播放器配置参数  */
    private MediaPlayerOption mOption;
    /** 是否为全屏状态  */
    private boolean mCurrentFullScreenMode = false;
    /** 生命周期时，记录是否为播放状态  */
    private boolean mAudoPlay = true;
    /** 进入全屏后隐藏的Ui  */
    private int mSystemUi = -1;
    /** 自动播放  */
    private boolean mVisible = true;
    /** 加载截图状态  */
    private boolean mSwitchStream = false;
    /** 底部控制条*/
    private OkControllerView mOkControllerView;
    /** 展示播放器未播放的状态*/
    private OkPlayerStateView mPlayerStateView;
    /** 播放错误抛出*/
    private IPlayerErrorListener mIPlayerErrorListenr;
    /** 播放结束抛出*/
    private IPlayerEndListener mIPlayerEndlistener;
    /** 视频第一帧截图*/
    private ImageView mThubmnailImage;
    /** 音频播放动画*/
    private OkAudioView mAudioView;
    /** 播放总时长  */
    private long pastDuration = 0;

    /** 当前页面的所有坑位 token  */
    private int mLogReportToken;
    /**
     * Parent the view was detached from when it entered full screen; quit2FullScreen re-adds the
     * view here.
     */
    private ViewGroup mViewGroup;
    /**
     * Holds the same object that getLayoutParams returned, so request2FullScreen overwrites its
     * width and height with MATCH_PARENT; mWidth and mHeight exist to restore them.
     */
    private ViewGroup.LayoutParams layoutParams;
    /** 播放时长  */
    private long mWatched = 0;
    /** 上一次的播放位置  */
    private long mLastPosition = 0;
    /** 卡顿周期为500毫秒*/
    private final static long LOG_REPORT_PERIOD = 500;
    /**
     * Polling task built once and reused each time startLogReportHandler schedules it again.
     */
    private Runnable mLogReportRunnable;
    /**
     * Non-null only while the task is scheduled; startLogReportHandler checks it so a second
     * register call does not schedule a second task.
     */
    private ScheduledFuture mLogReportFeature;
    /**
     * A single worker thread, so the polling ticks never overlap.
     */
    private ScheduledThreadPoolExecutor mThreadPool;
    /**
     * Cached first frame. It is recycled when rendering starts, when the surface updates in state
     * 3 outside a stream switch, and in release.
     */
    private Bitmap thumbnailBitmap;
    /**
     * Reason sent with the stop report: set to 1 on buffering start, 2 on play, 3 on completion
     * and 4 on error.
     */
    private int mStopReason = 1;
    /**
     * Stored by seekTo(position, seekId) and sent with every later seek report until it is
     * replaced.
     */
    private int mSeekId = 0;

    public MediaPlayer(Context context) {
        super(context);
        // Without XML attributes the background falls back to the player's black color.
        setBackgroundColor(getResources().getColor(R.color.ok_player_black));
        init(context);
    }

    public MediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = getResources().getColor(R.color.ok_player_black);
        // Only the attributes actually present are visited, so an unset player_background_color
        // keeps the black default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaPlayer);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (R.styleable.MediaPlayer_player_background_color == attr) {
                color = typedArray.getColor(attr, getResources().getColor(R.color.ok_player_black));
            }
        }
        setBackgroundColor(color);
        init(context);
    }

    private void init(Context context) {
        // The native ijk libraries must be loaded before the inflated CoreMediaPlayer can use
        // them.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // Inflates straight into this layout, so the lookups below find the children by id.
        LayoutInflater.from(context).inflate(R.layout.v_ok_player, this);
        mCoreMediaPlayer = (CoreMediaPlayer)findViewById(R.id.video_view);
        mThubmnailImage = (ImageView) findViewById(R.id.thubmnail_image);
        mOkControllerView = (OkControllerView)findViewById(R.id.controller);
        mAudioView = (OkAudioView)findViewById(R.id.audio_view);
        initStateView();
        // Wires completion, error, surface, event and prepared callbacks back into this class.
        initVideoView(mCoreMediaPlayer);
        setKeepScreenOn(true);
    }

    private void initController(boolean isAudio){
        // Requires mOption to be set; setOption assigns it before this call.
        mOkControllerView.init(isAudio?OkControllerView.OkControllType.AUDIO:OkControllerView.OkControllType.VIDEO);
        mOkControllerView.setPlayer(this);
        mOkControllerView.setOkQualitySelectListener(new OkControllerView.OkQualitySelectListener() {
            @Override
            public void onSelect(MediaInfo mediaInfo) {
                // Ignores null selections, empty URLs and the stream that is already playing, so
                // no reload happens on re-selecting it.
                if(mediaInfo!=null&& !TextUtils.isEmpty(mediaInfo.url)&&!mediaInfo.url.equals(mCurrentUrl)){
                    PlayerLogReportUtil.doSelectResolutionReport(getContext(),mLogReportToken,mediaInfo.url, 7);
                    switchStream(mediaInfo);
                }
            }
        });
        mOkControllerView.setSpeedListener(new IPlayerSpeedListener() {
            @Override
            public void setSpeed(float speed) {
                // Keeps the rotation speed of the audio animation in step with the playback speed.
                if(mAudioView!=null) {
                    mAudioView.setAnimationSpeedRate(speed);
                }
            }
        });
        mOkControllerView.setmMediaInfoList(mOption.getMediaInfo());
        mOkControllerView.setSpeedEnable(mOption.getSpeedEnable());
        // Audio mode shows the first media entry's info in the animation view.
        if(isAudio&&mOption.getMediaInfo()!=null&&mOption.getMediaInfo().size()>0){
            mAudioView.setInfo(mOption.getMediaInfo().get(0));
        }
        mOkControllerView.setFullScreenEnable(mOption.getFullScreenEnable());
    }

    private void initVideoView(CoreMediaPlayer videoView){
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setSurfaceUpdateListener(this);
        videoView.setmIPlayerListener(this);
        videoView.setOnPreparedListener(this);
    }
    /**
     *
     * 展示播放情况，正在加载，播放成功，播放错误
     * */
    private void initStateView(){
        mPlayerStateView = (OkPlayerStateView)findViewById(R.id.state_view);
        mPlayerStateView.setRefreshBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after an error: play sets the data source again when the core state is 0
                // or -1, and the position saved by progress callbacks is then re-applied. A value
                // of -1 after completion skips the seek.
                play(2);
                if(mCurrentPosition>0){
                    mCoreMediaPlayer.seekTo(mCurrentPosition);
                }
                // onError hid the controller, so it is shown again here.
                if(mOkControllerView !=null){
                    mOkControllerView.setVisibility(VISIBLE);
                }
            }
        });
        mPlayerStateView.setMobileNetworkBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the core player's mobile-network check off before retrying, so the same
                // prompt does not stop playback again.
                mCoreMediaPlayer.setMobileNetworkEnable(false);
                play(3);
                if(mCurrentPosition>0){
                    mCoreMediaPlayer.seekTo(mCurrentPosition);
                }
                if(mOkControllerView !=null){
                    mOkControllerView.setVisibility(VISIBLE);
                }
            }
        });
    }

    private void start(){
        mCoreMediaPlayer.start();
        // The controller switches to its PAUSE state, meaning the button now offers to pause.
        mOkControllerView.changeUi(OkControllerView.OkControllState.PAUSE);
        if(MediaUtil.isAudio(mCurrentUrl)){
            // Audio sources have no quality switch, so the quality control is disabled every time
            // playback starts.
            mOkControllerView.setQualityEnable(false);
        }
    }

    private void showThubmnailImage(boolean isShow){
        // While this flag is true, onSurfaceUpdate keeps the thumbnail visible. Only
        // onVideoRenderingStart and a later call with false clear it.
        mSwitchStream = isShow;
        if(!MediaUtil.isAudio(mCurrentUrl)){
            LogUtil.e("liaoww","showThubmnailImage");
            if(thumbnailBitmap==null) {
                // The frame is grabbed once and cached, so later calls reuse the same bitmap until
                // it is recycled.
                thumbnailBitmap = getThubmnail();
            }
            if(thumbnailBitmap==null){
                LogUtil.e("liaoww","thumbnailBitmap == null");
            }
            // The image view is shown even if the bitmap is null; only a log entry marks that
            // case.
            mThubmnailImage.setImageBitmap(thumbnailBitmap);
            mThubmnailImage.setVisibility(VISIBLE);
        }
    }

    private void showAudioView(){
        if(null!=mAudioView) {
            mAudioView.setVisibility(MediaUtil.isAudio(mCurrentUrl)? VISIBLE : GONE);
            if (MediaUtil.isAudio(mCurrentUrl)){
                // The audio background is set here but never reset; a later video source keeps
                // whatever color is current.
                setBackgroundColor(getResources().getColor(R.color.ok_player_audio_bg));
            }
        }
    }

    private void release(){
        if(mOkControllerView!=null) {
            mOkControllerView.release();
        }
        if(mCoreMediaPlayer!=null) {
            mCoreMediaPlayer.release(true);
        }
        if(thumbnailBitmap!=null){
            if(mThubmnailImage!=null){
                // The image view drops its reference before recycle, because drawing a recycled
                // bitmap throws.
                mThubmnailImage.setImageBitmap(null);
            }
            thumbnailBitmap.recycle();
            thumbnailBitmap = null;
        }
        if(mAudioView!=null){
            mAudioView.release();
        }
    }

    private void startAudioAnimatioin(){
        if(mAudioView!=null&&MediaUtil.isAudio(mCurrentUrl)) {
            mAudioView.startRotationAnimation();
        }
    }

    private void pauseAudioAnimation(){
        if(mAudioView!=null){
            mAudioView.pauseRotationAnimation();
        }
    }
    /**
     *          IMediaPlayer
     * */
    /** 设置播放器配置*/
    @Override
    public void setOption(MediaPlayerOption mediaPlayerOption) {
        // Releases any earlier source first, so setOption can be called again with a new option.
        stop();
        mOption = mediaPlayerOption;
        if(mOption.getMediaInfo()!=null&&mOption.getMediaInfo().size()>0) {
            mCurrentUrl = mOption.getMediaInfo().get(0).url;
            // A prepared size text takes priority; otherwise the size in bytes is formatted by
            // MediaUtil.
            mPlayerStateView.setMobileNetworkSize(!TextUtils.isEmpty(mOption.getMediaInfo().get(0).fileSizeText) ? mOption.getMediaInfo().get(0).fileSizeText
                    : MediaUtil.getFileSize(mOption.getMediaInfo().get(0).fileSize));
            initController(MediaUtil.isAudio(mCurrentUrl));
            showAudioView();
            // mVisible is false between saveState and restoreState, so an option set while hidden
            // waits for restoreState.
            if (mVisible)
                play(0);
        }
    }
    /** 播放*/
    @Override
    public void play(int from) {
        // A data source is set only when the core state is 0 or -1 and the media list is not
        // empty; in any other state play() just resumes. The path comes from mCurrentUrl, so after
        // switchStream a reload uses the selected stream.
        if(mOption!=null&&mOption.getMediaInfo()!=null&&mOption.getMediaInfo().size()>0
                &&(mCoreMediaPlayer.getState()==0||-1==mCoreMediaPlayer.getState())){
            // These settings are applied only when a new data source is set, and they take effect
            // for that source.
            mCoreMediaPlayer.setLooping(mOption.getIsLooping());
            mCoreMediaPlayer.setHcodeEnable(mOption.getHcodeEnable());
            mCoreMediaPlayer.setHeadFrom(mOption.getFrom());
            mCoreMediaPlayer.setVideoPath(mCurrentUrl);
            // Cleared until onPrepared stores the new media's duration.
            pastDuration = 0;
        }
        start();
        // Reported with the caller's source code: 0 for internal resumes, 2 for the retry button
        // and 3 for the mobile-network button.
        PlayerLogReportUtil.doClickPlayReport(getContext(),mLogReportToken,mCurrentUrl,getPastPosition(),from);
        // Set after the report, so the next stop report gives 2 unless buffering, completion or an
        // error changes it.
        mStopReason = 2;
    }
    /** 暂停*/
    @Override
    public void pause(int from) {
        if(mCoreMediaPlayer!=null) {
            // Playback is paused, but mStopReason is left as it is.
            mCoreMediaPlayer.pause();
        }
        pauseAudioAnimation();
        if(mOkControllerView !=null) {
            mOkControllerView.changeUi(OkControllerView.OkControllState.PLAY);
        }
        PlayerLogReportUtil.doClickPauseReport(getContext(),mLogReportToken,mCurrentUrl,getPastPosition(),from);
    }
    /**
     * 释放播放器资源
     * */
    @Override
    public void stop() {
        // Stops playback before release clears the controller, the player, the thumbnail and the
        // audio view.
        mCoreMediaPlayer.stopPlayback();
        release();
    }

    @Override
    public void seekTo(int position,int seekId){
        mSeekId = seekId;
        seekTo(position);
    }
    /** 拖动播放*/
    @Override
    public void seekTo(int position) {
        // Logged before seeking, so the report holds both the position before the seek and the
        // target.
        PlayerLogReportUtil.doSeekToReport(
                getContext(),
                mLogReportToken,
                mCurrentUrl,
                getPastPosition(),
                position,
                mSeekId);
        mCoreMediaPlayer.seekTo(position);
        // A seek always resumes playback, even when the player was paused.
        play(0);
    }
    /** 进入全屏）*/
    @Override
    public void request2FullScreen() {
        // Does nothing when no Activity can be found from the context.
        Activity activity = MediaUtil.scanForActivity(getContext());
        if(activity!=null) {
            if(mOption.getOrientationEnable()){
                MediaUtil.setScreenOrientation(getContext(),0);
            }
            // Stored only; restoreState applies it to the view after returning from the
            // background.
            mSystemUi = 7686;
            mCurrentFullScreenMode = true;
            // Full screen can capture the thumbnail frame, but passing false lets onSurfaceUpdate
            // hide it once the state is 3.
            showThubmnailImage(false);
            // Captures the size and parent before detaching, because after removeView they can no
            // longer be read from the hierarchy.
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            layoutParams = getLayoutParams();
            mViewGroup = (ViewGroup) getParent();
            mViewGroup.removeView(this);
            // This edits the same params object saved in layoutParams, which is why the width and
            // height are kept separately.
            getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this);
            PlayerLogReportUtil.doClickFullScreenReport(
                    getContext(),
                    mLogReportToken,
                    mCurrentUrl,
                    8,
                    true);
        }
    }
    /** 退出全屏*/
    @Override
    public void quit2FullScreen() {
        if(mOption.getOrientationEnable()){
            MediaUtil.setScreenOrientation(getContext(), 1);
        }
        mSystemUi = View.SYSTEM_UI_FLAG_VISIBLE;
        // Unlike entering full screen, leaving it applies the visible flag at once.
        setSystemUiVisibility(mSystemUi);
        mCurrentFullScreenMode = false;
        showThubmnailImage(false);
        ((ViewGroup)(getParent())).removeView(this);
        // The parent is saved only by request2FullScreen; without it the method logs and returns
        // with the view detached.
        if(mViewGroup==null){
            LogUtil.d("liaoww","quit2FullScreen error -- viewgroup null");
            return;
        }
        // For example, a 1080x600 embedded player gets 1080 and 600 back instead of the
        // MATCH_PARENT values written on entry.
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        mViewGroup.addView(this,layoutParams);
        PlayerLogReportUtil.doClickFullScreenReport(
                getContext(),
                mLogReportToken,
                mCurrentUrl,
                8,
                false);
    }
    /** 设置播放器大小*/
    @Override
    public void request2Size(int height,int width) {
        // The argument order is height first, then width.
        getLayoutParams().height = height;
        getLayoutParams().width = width;
    }
    /** 判断全屏状态某一时刻只能有一个播放器播放*/
    @Override
    public boolean isCurrentFullScreenMode() {
        return mCurrentFullScreenMode;
    }
    /** 抓取第一帧视频截图*/
    @Override
    public Bitmap getThubmnail() {
        return mCoreMediaPlayer.getThubmnail();
    }
    /** 是否正在播放*/
    @Override
    public boolean isPlaying() {
        return mCoreMediaPlayer.isPlaying();
    }
    /** 设置播放速度*/
    @Override
    public void setSpeed(float speed) {
        mCoreMediaPlayer.setSpeed(speed);
    }
    /** 切换码率*/
    @Override
    public void switchStream(MediaInfo info) {
        // Shows the current frame as a placeholder with the switch flag set, so the surface update
        // does not hide it mid-switch.
        showThubmnailImage(true);
        if(mPlayerStateView!=null) {
            mPlayerStateView.setMobileNetworkSize(!TextUtils.isEmpty(info.fileSizeText) ? info.fileSizeText
                    : MediaUtil.getFileSize(info.fileSize));
            // State 1 is the same overlay state that buffering start uses.
            mPlayerStateView.setState(1);
        }
        // The position is read before release; it is re-applied on the new source only when it is
        // greater than 0.
        mCurrentPosition = mCoreMediaPlayer.getCurrentPosition();
        mCoreMediaPlayer.stopPlayback();
        mCoreMediaPlayer.release(true);
        mCoreMediaPlayer.setVideoPath(info.url);
        if(mCurrentPosition>0) {
            mCoreMediaPlayer.seekTo(mCurrentPosition);
        }
        // mCurrentUrl is updated after the new path is set, so later reloads through play and all
        // reports use the new stream.
        mCurrentUrl = info.url;
        showAudioView();
    }

    @Override
    public void setIPlayerProgressListener(final IPlayerProgressListener listener){
        mCoreMediaPlayer.setOnProgressListener(new IPlayerProgressListener() {
            @Override
            public void onProgress(int progress) {
                // The caller's listener runs first; the wrapper then stores the position used by
                // retry and reconnect.
                listener.onProgress(progress);
                mCurrentPosition = mCoreMediaPlayer.getCurrentPosition();
                // startAudioAnimatioin acts only for audio URLs, so video playback is not
                // affected.
                if(progress>0){
                    startAudioAnimatioin();
                }
            }
        });
    }

    @Override
    public void setIPlayerErrorListener(IPlayerErrorListener listener){
        mIPlayerErrorListenr = listener;
    }

    @Override
    public void setIPlayerEndListener(IPlayerEndListener listener) {
        mIPlayerEndlistener = listener;
    }

    @Override
    public int getDuration() {
        if(mCoreMediaPlayer!=null){
            // When no core player exists, all three getters return 0.
            return mCoreMediaPlayer.getDuration();
        }
        return  0;
    }

    @Override
    public int getBufferPercentage() {
        if(mCoreMediaPlayer!=null){
            return mCoreMediaPlayer.getBufferPercentage();
        }
        return  0;
    }

    @Override
    public int getCurrentPosition() {
        if(mCoreMediaPlayer!=null){
            return mCoreMediaPlayer.getCurrentPosition();
        }
        return  0;
    }

    /**
     ******************生命周期****************************
     * */
    @Override
    public void saveState() {
        // Cleared even when no option is set, so a later setOption does not autoplay while hidden.
        mVisible = false;
        if(mOption ==null) {
            return;
        }
        if(mCoreMediaPlayer!=null){
            // Remembers whether playback was running, so restoreState resumes only in that case.
            mAudoPlay = mCoreMediaPlayer.isPlaying();
        }
        // Always pauses and reports, even when nothing is playing.
        pause(0);
        // Shows the cached frame while the view is in the background.
        showThubmnailImage(false);
    }

    @Override
    public void restoreState() {
        mVisible = true;
        if(mOption ==null) {
            return;
        }
        // mAudoPlay starts as true, so a first restore with an option set plays even if saveState
        // never read a state.
        if(mAudoPlay){
            play(0);
        }
        // -1 means full screen was never entered; otherwise the last full-screen or exit value is
        // applied again.
        if(mSystemUi!=-1){
            setSystemUiVisibility(mSystemUi);
        }
    }


    @Override
    public void configureChanged(Configuration newConfig) {
        if(mOkControllerView!=null){
            mOkControllerView.configureChanged(newConfig);
        }
        if(mPlayerStateView!=null){
            mPlayerStateView.configureChanged(newConfig);
        }
    }

    /**
     *      {@link IMediaSurfaceUpdateListener}
     * */
    @Override
    public void onSurfaceUpdate() {
        // The thumbnail is hidden only once the core state is 3, and never during a stream switch,
        // so the old frame covers the surface until the new one draws.
        if(!mSwitchStream&&thumbnailBitmap!=null&&3==mCoreMediaPlayer.getState()){
            LogUtil.d("liaoww","dismsis thumbnail bitmap");
            thumbnailBitmap.recycle();
            thumbnailBitmap = null;
            if(mThubmnailImage!=null){
                mThubmnailImage.setVisibility(GONE);
            }
        }
    }

    /**
     *      {@link tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener}
     * */
    @Override
    public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        LogUtil.d("liaoww","onCompletion");
        if(mIPlayerEndlistener !=null){
            mIPlayerEndlistener.onEnd();
        }
        // -1 stops the retry button from seeking back to the end position.
        mCurrentPosition = -1;
        if(mOkControllerView!=null) {
            mOkControllerView.changeUi(OkControllerView.OkControllState.PLAY);
        }
        if(mPlayerStateView!=null) {
            mPlayerStateView.setState(2);
        }
        // Released with false here, whereas error and stop paths pass true.
        mCoreMediaPlayer.release(false);
        pauseAudioAnimation();
        mStopReason = 3;
    }

    /**
     *      {@link tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener}
     * */
    @Override
    public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {
        LogUtil.d("liaoww","onError:" );
        // The ijk extra code is the detail sent in the error report.
        PlayerLogReportUtil.doPlayErrorReport(getContext(),mLogReportToken,mCurrentUrl,getPastPosition(),extra);
        mStopReason = 4;
        if(null!=mIPlayerErrorListenr){
            mIPlayerErrorListenr.onError();
        }
        if(mPlayerStateView!=null) {
            mPlayerStateView.setState(4);
        }
        mCoreMediaPlayer.stopPlayback();
        // Releases the core player so that the retry button can set the data source again through
        // play.
        mCoreMediaPlayer.release(true);
        pauseAudioAnimation();
        if(mOkControllerView!=null){
            // Hiding the controller leaves only the state overlay's retry button to act on.
            mOkControllerView.setVisibility(GONE);
        }
        return false;
    }

    /**
     *      {@link IPlayerListener}
     * */
    /** 缓冲开始*/
    @Override
    public void onBufferingStart() {
        LogUtil.d("liaoww","onBufferingstart");
        if(mPlayerStateView!=null) {
            mPlayerStateView.setState(1);
        }
        pauseAudioAnimation();
        // A stall marks the reason, so a stop report sent by the polling task during buffering
        // gives 1.
        mStopReason = 1;
    }
    /** 缓冲结束*/
    @Override
    public void onBufferingend() {
        LogUtil.d("liaoww","onBufferingend");
        if(mPlayerStateView!=null) {
            mPlayerStateView.setState(2);
        }
        startAudioAnimatioin();
    }
    /** 渲染开始*/
    @Override
    public void onVideoRenderingStart() {
        LogUtil.d("liaoww","onVideoRenderingStart");
        if(mPlayerStateView!=null) {
            mPlayerStateView.setState(3);
        }
        if(mOkControllerView !=null) {
            mOkControllerView.changeUi(OkControllerView.OkControllState.PAUSE);
        }
        // Real frames are on screen, so the switch flag and cached thumbnail are no longer needed.
        mSwitchStream = false;
        if(thumbnailBitmap!=null){
            thumbnailBitmap.recycle();
            thumbnailBitmap = null;
        }
        if(mThubmnailImage!=null){
            mThubmnailImage.setVisibility(GONE);
        }
    }


    /**
     *      {@link IPlayerListener}
     * */
    /** 音频渲染*/
    @Override
    public void onAudioRenderingStart() {
        LogUtil.d("liaoww","onAudioRenderingStart");
        if(mPlayerStateView!=null) {
            mPlayerStateView.setState(3);
        }
        if(mOkControllerView !=null) {
            mOkControllerView.changeUi(OkControllerView.OkControllState.PAUSE);
        }
        startAudioAnimatioin();
    }
    /** 移动网络*/
    @Override
    public void onMobileNetwork() {
        LogUtil.d("liaoww","onMobileNetwork");
        if(mPlayerStateView!=null) {
            mPlayerStateView.setState(5);
        }
        // Saves the position before stopping, so the mobile-network button can resume from the
        // same point.
        mCurrentPosition = mCoreMediaPlayer.getCurrentPosition();
        mCoreMediaPlayer.stopPlayback();
        mCoreMediaPlayer.release(true);
        pauseAudioAnimation();
        if(mOkControllerView!=null){
            mOkControllerView.setVisibility(GONE);
        }
    }

    @Override
    public void onReconnect(int currentposition) {
        LogUtil.d("liaoww","onReconnect");
        // The position given by the core player replaces the saved one before the player restarts.
        mCurrentPosition = currentposition;
        mCoreMediaPlayer.stopPlayback();
        mCoreMediaPlayer.release(true);
        pauseAudioAnimation();
        // Seeking happens after play so that it applies to the newly set data source.
        play(0);
        if(mCurrentPosition>0) {
            mCoreMediaPlayer.seekTo(mCurrentPosition);
        }
    }

    /**
     * 返回当前播放位置，目标状态为5时返回播放总时长
     */
    @Override
    public long getPastPosition() {
        // pastDuration comes from onPrepared and is 0 between a new data source and its
        // preparation.
        if(5 == mCoreMediaPlayer.getTargetState()) {
            return getPastDuration();
        } else {
            return getCurrentPosition();
        }
    }

    @Override
    public long getPastDuration() {
        return pastDuration;
    }

    @Override
    public void registerLogReport(IPlayerLogReport iPlayerLogReport) {
        if(null != iPlayerLogReport) {
            // The report object's hash code becomes the token for every report sent from this
            // view, and unregister uses the same hash to remove it.
            mLogReportToken = iPlayerLogReport.hashCode();
            PlayerLogReportManager.getInstance().registerLogReport(mLogReportToken,iPlayerLogReport);
            // Polling starts on register, and a second register while polling keeps the existing
            // task.
            startLogReportHandler();
        }
    }
    @Override
    public void unregisterLogReport(IPlayerLogReport iPlayerLogReport) {
        if(null != iPlayerLogReport) {
            PlayerLogReportManager.getInstance().unregisterLogReport(iPlayerLogReport.hashCode());
        }
        // Polling stops even when the argument is null.
        releaseLogReportHandler();
    }

    /**
     * 点击清晰度图标
     * @param logType
     */
    @Override
    public void clickResolution(int logType) {
            PlayerLogReportUtil.doClickResolutionReport(getContext(),mLogReportToken,mCurrentUrl,logType);
    }

    /**
     *      {@link tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener}
     * */
    @Override
    public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
        // Read at preparation because the duration is known only once the media is prepared.
        pastDuration = iMediaPlayer.getDuration();
    }


    private void startLogReportHandler() {
        if (mThreadPool == null) {
            // Recreated after releaseLogReportHandler, which shuts the old pool down and nulls it.
            mThreadPool = new ScheduledThreadPoolExecutor(1);
        }
        if (mLogReportRunnable == null) {
            mLogReportRunnable = new Runnable() {
                @Override
                public void run() {
                    // A moving position counts as playing time. For example, three ticks at
                    // increasing positions give a start report on the first tick and 1500 ms of
                    // watched time, and a fourth tick at the same position sends a stop report
                    // with 1500.
                    if (mLastPosition != getCurrentPosition()) {
                        //如果等于0 同时中断发送播放打点
                        if (mWatched == 0) {
                            PlayerLogReportUtil.doStartPlayReport(getContext(),mLogReportToken,mCurrentUrl,getPastPosition(),getPastDuration());
                        }
                        // Watched time grows by the period, not by the actual position change, so
                        // seeks and speed changes do not alter it.
                        mWatched += LOG_REPORT_PERIOD;
                        mLastPosition = getCurrentPosition();
                    } else {
                        if (mWatched != 0) {
                            //卡顿时结束播放打点
                            PlayerLogReportUtil.doStopPlayReport(
                                    getContext(),
                                    mLogReportToken,
                                    mCurrentUrl,
                                    getPastPosition(),
                                    getPastDuration(),
                                    mStopReason,
                                    mWatched);
                            // Resetting to 0 makes the next moving tick send a new start report.
                            mWatched = 0;
                        }
                    }
                }
            };
        }
        if (mLogReportFeature == null) {
            // Starts at once and repeats every 500 ms at a fixed rate on the single pool thread.
            mLogReportFeature = mThreadPool.scheduleAtFixedRate(mLogReportRunnable, 0, LOG_REPORT_PERIOD, TimeUnit.MILLISECONDS);
        }
    }

    private void releaseLogReportHandler() {
        if (mLogReportFeature != null) {
            // Cancelling with interruption stops a tick that is running; the pool is then shut
            // down and rebuilt on the next register.
            mLogReportFeature.cancel(true);
            mLogReportFeature = null;
        }
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = null;
        }
    }

}
