/*
 * Full-screen audio player screen that mirrors and drives the shared AudioPlayManager singleton.
 * onCreate closes the screen at once when nothing is loaded; otherwise it registers as play-state,
 * progress and loading listener and seeds the seek bar, play button, titles, artwork, time labels
 * and spinner from the manager's current values. Manager callbacks then keep the views in sync,
 * while taps and seek-bar drags go back to the manager, the router, the audio list dialog or the
 * share board. An event-bus subscription also refreshes the track info, and onDestroy removes the
 * manager listeners and the bus registration.
 */
package com.lorvavik.jx.module.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.EventInterval;
import com.lorvavik.jx.libmiddle.common.utils.HandlerUtil;
import com.lorvavik.jx.libmiddle.common.utils.SPUtils;
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap;
import com.lorvavik.jx.libmiddle.common.widget.CenterTextView;
import com.lorvavik.jx.libmiddle.common.widget.GlideRoundTransform;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.widget.BottomSheetDialog;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.common.base.OkayAudioBaseActivity;
import com.lorvavik.jx.module.parent.player.MoveNetUpdatePlayStatusEvent;
import com.lorvavik.jx.module.parent.player.MusicPlayer;
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager;
import com.lorvavik.jx.module.parent.player.v2.LoadingStateChangedListener;
import com.lorvavik.jx.module.parent.player.v2.PlayStateCallback;
import com.lorvavik.jx.module.parent.player.v2.PlayStateChangedListener;
import com.lorvavik.jx.module.parent.player.v2.ProgressChangedListener;
import com.lorvavik.jx.module.parent.player.widget.AudioListDialog;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

@Router(path = "/parents/tab/musicdetaileactivity")
public class MusicDetaileActivity extends OkayAudioBaseActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayStateChangedListener, ProgressChangedListener, LoadingStateChangedListener,GetActivityInterface {
    private static final int UPDATE_PLAY_BTN = 0;
    private RelativeLayout mDetaile;
    private ImageView pre;
    private ImageView play;
    private ImageView prepare;
    private ImageView next;
    private RelativeLayout mList;
    private Context mContext;
    private ImageView mFaceimg, mBurlFaceImg;
    private TextView mTitle;
    private CenterTextView mTalktitle;
    private TextView mTvplay_time;
    private TextView mTvtotal_time;
    private SeekBar mSeekBarMusic;
    private final String TAG = MusicDetaileActivity.class.getSimpleName();
    private ImageView ivShareMusic;
    private RelativeLayout rlShare, rlMinPlayer;
    private String faceImgUrl = null;
    /**
     * Shared by the previous, play and next buttons, so a tap on any of them blocks all three
     * until the interval passes; each branch checks canDoEvent and then marks the event.
     */
    private EventInterval event = new EventInterval(600);
    /**
     * True only while the user drags the seek bar, so manager progress callbacks do not move the
     * thumb under the finger.
     */
    private boolean isSeeking;
    /**
     * Holds the latest seek bar value from any source, whether a user drag or updateProgress.
     */
    private int pos = 0;

    /**
     * These getters feed GetActivityInterface; getUid reads the signed-in user and getTag is
     * derived from the class name, while the other getters return constants.
     */
    @Override
    public String getDesc() {
        String desc = "最大化播放器页面";
        return desc;
    }
    @Override
    public String getUid() {
        String uid = OkayUser.getInstance().getUserId();
        return uid;
    }
    @Override
    public int getRole() {
        int role = 0;
        return role;
    }
    @Override
    public String getPrintName() {
        String activityUrl = "";
        return activityUrl;
    }
    @Override
    public String getActivityUrl() {
        String activityUrl = "e_p_u_h_p";
        return activityUrl;
    }


    @Override
    public String getMoudle() {
        String moudle = "e_o_m_p_m";
        return moudle;
    }


    @Override
    public String getPrintType() {
        String printType = "e_u";
        return printType;
    }

    @Override
    public String getTag() {
        // Decimal string of the hash code of the simple class name, so it stays the same for every
        // instance.
        String tag = ""+MusicDetaileActivity.class.getSimpleName().hashCode();
        return tag;
    }

    @Override
    public String getSource() {
        String source = "app";
        return source;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no views are bound and no listeners are added;
        // onDestroy still runs after this early finish.
        if (AudioPlayManager.INSTANCE.getCurrentPlayInfo() == null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Must come before setContentView; the window rejects feature requests once content
            // has been set.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Slide slide = new Slide();
            slide.setDuration(300);
            getWindow().setEnterTransition(slide);
        } else {
            // Older platforms have no window transitions, so an activity animation pair is used
            // instead.
            setStartActivityAnim();
        }
        setContentView(R.layout.activity_musicdetaile_new);
        findView();
        AudioPlayManager.INSTANCE.addPlayListener(this);
        AudioPlayManager.INSTANCE.addProgressListener(this);
        AudioPlayManager.INSTANCE.addLoadingStateListener(this);
        // The max is set before the progress because SeekBar clamps progress to the current max,
        // which is 100 by default.
        mSeekBarMusic.setMax(AudioPlayManager.INSTANCE.getCurrentPlayDuration());
        mSeekBarMusic.setProgress(AudioPlayManager.INSTANCE.getCurrentShowingProgress());
        playOrPauseUpdateUi(AudioPlayManager.INSTANCE.isPlayControlBtnStatePlaying());
        updateMediaInfo();
        updatePlayTime(AudioPlayManager.INSTANCE.getCurrentShowingProgress());
        handlePrepareAnimation(AudioPlayManager.INSTANCE.shouldShowLoading());
    }

    private void findView() {
        // Application context rather than the activity, so holding it does not keep this screen
        // alive.
        mContext=ParentApplicationLogic.getInstance().getApplication();
        mFaceimg = (ImageView) findViewById(R.id.iv_faceimg);
        mBurlFaceImg = (ImageView) findViewById(R.id.iv_burl_imageview);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTalktitle = (CenterTextView) findViewById(R.id.tv_talktitle);
        mTvplay_time = (TextView) findViewById(R.id.tv_has_play_time);
        mTvtotal_time = (TextView) findViewById(R.id.tv_total_play_time);
        mSeekBarMusic = (SeekBar) findViewById(R.id.oklib_audio_seekBar);
        mDetaile = (RelativeLayout) findViewById(R.id.widget_detaile);
        pre = (ImageView) findViewById(R.id.widget_prev);
        play = (ImageView) findViewById(R.id.iv_playing_play);
        prepare = (ImageView) findViewById(R.id.iv_play_circle);
        next = (ImageView) findViewById(R.id.widget_next);
        mList = (RelativeLayout) findViewById(R.id.widget_list);
        ivShareMusic = (ImageView) findViewById(R.id.iv_music_share);
        rlShare = (RelativeLayout) findViewById(R.id.widget_share);
        rlMinPlayer = (RelativeLayout) findViewById(R.id.rl_min_player);

        mDetaile.setOnClickListener(this);
        pre.setOnClickListener(this);
        play.setOnClickListener(this);
        next.setOnClickListener(this);
        mList.setOnClickListener(this);
        ivShareMusic.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlMinPlayer.setOnClickListener(this);

        mSeekBarMusic.setOnSeekBarChangeListener(this);

        // Registers for bus events so setContent receives MoveNetUpdatePlayStatusEvent; onDestroy
        // undoes this.
        AppBus.getInstance().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * true means audio is playing, so the button shows the pause icon; false shows the play icon.
     */
    private void playOrPauseUpdateUi(boolean statePlaying) {
        if (statePlaying) {
            play.setImageResource(R.drawable.btn_max_suspend_selector);
        } else {
            play.setImageResource(R.drawable.btn_max_play_selector);
        }
    }

    /**
     * Both title views get the same talk title; the artwork reloads only when its URL changed, and
     * the total time is the manager duration formatted as minutes and seconds.
     */
    public void updateMediaInfo() {
        mTalktitle.setText(AudioPlayManager.INSTANCE.getCurrentPlayTalkTitle());
        mTitle.setText(AudioPlayManager.INSTANCE.getCurrentPlayTalkTitle());
        String imgUrl = AudioPlayManager.INSTANCE.getCurrentPlayImageUrl();
        doFaceImg(mFaceimg, mBurlFaceImg, imgUrl);
        // The integer is formatted as milliseconds, e.g. 185000 becomes "03:05"; with no hour
        // field, values of an hour or more show only the minutes within the hour.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        mTvtotal_time.setText(formatter.format(AudioPlayManager.INSTANCE.getCurrentPlayDuration()));
    }

    private void doFaceImg(ImageView imgFaceLocal, ImageView imgFaceNet, String imgUrl) {
        // faceImgUrl remembers the last URL loaded, so repeated calls from state callbacks skip
        // both Glide requests unless the track image changed; null forces the first load.
        if (faceImgUrl == null || !faceImgUrl.equals(imgUrl)) {
            //模糊背景
            Glide.with(ParentApplicationLogic.getInstance().getApplication()).load(imgUrl)
                    .transform(new BlurTransformation(30), new CenterCrop())
                    .into(imgFaceNet);

            //圆角图片
            Glide.with(ParentApplicationLogic.getInstance().getApplication()).load(imgUrl)
                    .placeholder(R.drawable.img_max_default)
                    .transform(new FitCenter(), new GlideRoundTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgFaceLocal);

            // Recorded only after both loads are queued, so an unchanged URL on the next call
            // skips loading.
            faceImgUrl = imgUrl;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayManager.INSTANCE.removePlayListener(this);
        AudioPlayManager.INSTANCE.removeProgressListener(this);
        AudioPlayManager.INSTANCE.removeLoadingStateListener(this);
        // Unregistering here matches the bus registration in findView, which only ran if the views
        // were found.
        if (mSeekBarMusic != null) {
            AppBus.getInstance().unregister(this);
        }
    }

    private void gotoInfoActivity() {
        SerializableMap serializableMap = new SerializableMap();
        Map<String, Object> map = new HashMap<String, Object>();
        // The detail page URL is the expert topic endpoint with the current talk ID as a query
        // parameter; the same ID is also passed separately.
        map.put("url", Urls.getExpertShareTopicDetail() + "?talkId=" + AudioPlayManager.INSTANCE.getCurrentPlayTalkID());
        map.put("title", AudioPlayManager.INSTANCE.getCurrentPlayTalkTitle());
        map.put("talkId", AudioPlayManager.INSTANCE.getCurrentPlayTalkID());
        map.put("data", JSON.toJSONString(new OkayReqJsonWebObject()));
        serializableMap.setMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MAP", serializableMap);
        // The map is wrapped in SerializableMap because a Bundle only carries Serializable or
        // Parcelable values, not a raw Map.
        OkRouter.getInstance().build("/parents/column/edudetailsactivity").with(bundle).navigation(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.widget_detaile) {
            gotoInfoActivity();
        } else if (id == R.id.widget_prev) {
            if (event.canDoEvent()) {
                event.markEventHappened();
                // At index 0 a toast is shown and nothing plays, but the interval has already been
                // marked, so further taps are still throttled.
                if (AudioPlayManager.INSTANCE.getCurrentPlayIndex() == 0) {
                    ToastUtils.showMessage(MusicDetaileActivity.this,
                            getString(R.string.music_player_first));
                    return;
                }
                AudioPlayManager.INSTANCE.playPrevious();
                // After the switch, the artwork and thumb are refreshed from the manager after a
                // short delay rather than straight away.
                HandlerUtil.getInstance(getApplicationContext())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String pathPre = AudioPlayManager.INSTANCE.getCurrentPlayImageUrl();
                                doFaceImg(mFaceimg, mBurlFaceImg, pathPre);
                                mSeekBarMusic.setProgress(0);
                            }
                        }, 60);
            }
        } else if (id == R.id.iv_playing_play) {
            if (event.canDoEvent()) {
                event.markEventHappened();
                AudioPlayManager.INSTANCE.onPlayControlBtnClick();
            }
        } else if (id == R.id.widget_next) {
            if (event.canDoEvent()) {
                event.markEventHappened();
                // The last-track check mirrors the first-track check in the previous branch.
                if (AudioPlayManager.INSTANCE.currentPlayInfoIsLast()) {
                    ToastUtils.showMessage(MusicDetaileActivity.this,
                            getString(R.string.music_player_last));
                    return;
                }
                AudioPlayManager.INSTANCE.playNext();

                HandlerUtil.getInstance(getApplicationContext())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the previous branch, the image URL comes from MusicPlayer
                                // rather than AudioPlayManager.
                                String pathNext = MusicPlayer.getExpertImg();
                                doFaceImg(mFaceimg, mBurlFaceImg, pathNext);
                                mSeekBarMusic.setProgress(0);
                            }
                        }, 60);
            }
        } else if (id == R.id.widget_list) {
            // Passes a weak reference so the dialog holder does not keep this activity alive.
            AudioListDialog.getInstance(new WeakReference<Activity>(this)).showAudioDialog();
        } else if (id == R.id.widget_share || id == R.id.iv_music_share) {
            onTitleBarRightClick();
        } else if (id == R.id.rl_min_player) {
            // Goes through the overridden finish, so the closing animation is applied.
            finish();
        }
    }

    //进度条监听
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Fires for both user drags and programmatic setProgress calls.
        pos = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getMax() > 0) {
            // The seek bar max is set to the duration in onCreate and updateProgress, so the
            // integer quotient is normally 1 and progress passes straight through, e.g. duration
            // 180000, max 180000, progress 60000 seeks to 60000; a zero max skips seeking to avoid
            // division by zero.
            int pos = (AudioPlayManager.INSTANCE.getCurrentPlayDuration() / seekBar.getMax()) * seekBar.getProgress();
            AudioPlayManager.INSTANCE.seekTo(pos);
            updatePlayTime(pos);
        }
        // Cleared even when no seek happened, so progress callbacks resume.
        isSeeking = false;
    }

    public void handlePrepareAnimation(boolean show) {
        // Made visible first, then either spun at a constant rate of 360 degrees per 1000 ms for
        // 1000 turns, or stopped and hidden.
        prepare.setVisibility(View.VISIBLE);
        if (show) {
            prepare.animate().rotation(360 * 1000).setInterpolator(new LinearInterpolator()).setDuration(1000 * 1000).start();
        } else {
            prepare.animate().cancel();
            prepare.setVisibility(View.GONE);
        }
    }

    private void setStartActivityAnim() {
        overridePendingTransition(R.anim.play_in, R.anim.fade_keep);
    }

    private void setEndActivityAnim() {
        overridePendingTransition(R.anim.fade_keep, R.anim.play_out);
    }

    // 结束
    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish, which is when overridePendingTransition
        // takes effect, and it covers every path that closes the screen.
        setEndActivityAnim();
    }

    @Subscribe
    public void setContent(MoveNetUpdatePlayStatusEvent moveNetUpdatePlayStatusEvent) {
        // Refreshes only titles, artwork and total time; the play button and progress are left to
        // the manager callbacks.
        updateMediaInfo();
    }

    @Override
    public void onPlayStateChanged() {
        // The manager reports its current state through this callback; each state re-syncs the
        // whole screen.
        AudioPlayManager.INSTANCE.callbackCurrentState(new PlayStateCallback() {
            @Override
            public void onIdle() {
                changeAudio();
            }

            @Override
            public void onPlaying() {
                changeAudio();
            }

            @Override
            public void onPause() {
                changeAudio();
            }

            @Override
            public void onComplete() {
                // On completion the elapsed time and thumb are also reset to the start.
                changeAudio();
                resetAudioTime();
            }

            @Override
            public void onError() {
                changeAudio();
            }

            @Override
            public void onReadyPlay() {
                changeAudio();
            }

            @Override
            public void onReleased() {
                // A released player leaves nothing to show, so the screen closes.
                finish();
            }
        });
    }

    /**
     * Refreshes the track info, the audio list dialog and the play button together.
     */
    public void changeAudio() {
        updateMediaInfo();
        AudioListDialog.getInstance(new WeakReference<Activity>(this)).updateAudioListUi();
        playOrPauseUpdateUi(AudioPlayManager.INSTANCE.isPlayControlBtnStatePlaying());
    }

    @Override
    public void onProgressChanged() {
        // Both values are read on every callback, but they are applied only when no drag is in
        // progress.
        int duration = AudioPlayManager.INSTANCE.getCurrentPlayDuration();
        int pos = AudioPlayManager.INSTANCE.getCurrentShowingProgress();
        if (!isSeeking) {
            updateProgress(pos, duration);
        }
    }

    public void updateProgress(int position, int duration) {
        // Max is set before progress for the same clamping reason as in onCreate.
        mSeekBarMusic.setMax(duration);
        mSeekBarMusic.setProgress(position);
        updatePlayTime(position);
    }

    public void updatePlayTime(int currentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // Uses the same mm:ss millisecond formatting as the total time label.
        mTvplay_time.setText(formatter.format(currentTime));
    }
    @Override
    public void onBackPressed() {
        // A bottom sheet that handles the back press consumes it, so the screen stays open.
        if (BottomSheetDialog.onBackPressed(this)) return;
        super.onBackPressed();
    }

    @Override
    protected void onTitleBarRightClick() {
        super.onTitleBarRightClick();
        /*分享页面开始*/
        ShareBean shareBean = new ShareBean();
        // Falls back to a fixed title when the manager has no talk title.
        shareBean.title = (AudioPlayManager.INSTANCE.getCurrentPlayTalkTitle() == null) ? "OKAY来信" : (AudioPlayManager.INSTANCE.getCurrentPlayTalkTitle());
        shareBean.url = Urls.getExpertShareTalk() + "?talkId=" + AudioPlayManager.INSTANCE.getCurrentPlayTalkID();
        // The describe text is the saved "buyPoint" preference when it is non-empty; otherwise it
        // repeats the title.
        if (SPUtils.get(MusicDetaileActivity.this, "buyPoint", "").toString() != null && !"".equals(SPUtils.get(MusicDetaileActivity.this, "buyPoint", "").toString())) {
            shareBean.describe = SPUtils.get(MusicDetaileActivity.this, "buyPoint", "").toString();
        } else {
            shareBean.describe = shareBean.title;
        }

        // The share image is the current artwork URL with a fixed query suffix appended.
        shareBean.imgurl = AudioPlayManager.INSTANCE.getCurrentPlayImageUrl() + "?imageView2/1/w/80/h/80/format/png";

        openShareBoard(shareBean);

        // Records the current talk ID as an Integer on the base activity after the share board is
        // opened.
        setTalkId(Integer.valueOf(AudioPlayManager.INSTANCE.getCurrentPlayTalkID()));

    }

    @Override
    public void onLoadingStateChanged() {
        // Shows or hides the spinning prepare icon whenever the manager's loading state changes.
        handlePrepareAnimation(AudioPlayManager.INSTANCE.shouldShowLoading());
    }

    public void resetAudioTime() {
        // Sets the label directly to the zero text instead of formatting 0.
        mTvplay_time.setText("00:00");
        mSeekBarMusic.setProgress(0);
    }

}
