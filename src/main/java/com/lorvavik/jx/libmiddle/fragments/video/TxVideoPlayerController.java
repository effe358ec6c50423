/*
 * Builds a lesson video's overlay in code and keeps it in step with the player's states. The
 * constructor stacks a cover image, title, length, play button, two tags and three full-size
 * layers, then calls reset for the pre-play look. onPlayStateChanged then shows and hides these as
 * the player moves through preparing, playing, paused, completed and error. While playing, a
 * main-thread task asks the DataOffer each second whether the trial has run out; if so, it pauses
 * and raises the try-over layer. dataOffer is read by every handler and may be null, in which case
 * tags stay hidden, trials never end and continue or share taps do nothing.
 */
package com.lorvavik.jx.libmiddle.fragments.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayer;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerController;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.libmiddle.share.model.ShareType;

import java.util.Locale;

/**
 * The face of a lesson video: cover picture, title and length, a play button, the tags of a trial or a
 * limited-time free lesson, the layer that ends a trial (with the way to buy), and share buttons when the video
 * ended. What a lesson allows comes from its DataOffer.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener {

    /** The lesson's rules, set by the list adapter for each bound lesson. */
    public interface DataOffer {
        /** True when a trial has played past its free part at position (ms). */
        boolean isTryOver(TxVideoPlayerController controller, long position);

        boolean showTryWatchTag();

        boolean showLimitFree(TxVideoPlayerController controller);

        /** The free part of a trial in ms, 0 when it has none, -1 when the lesson is no trial. */
        long getTryDurationOnInit();

        void onContinueClick();

        /** A ShareType value. */
        void onShareType(int type);

        Object getBindData();

        int getVideoFreeType();
    }

    /**
     * Poll period for the trial check in ms. A trial can run up to about one interval past its
     * free part before it pauses.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    /**
     * Read afresh on every check and tap, so the adapter can swap it per bound lesson. Only reset
     * and checkVIPTagOnStateInit refresh the trial tag, and only checkLimitFree refreshes the
     * limited-free tag, so call them after setting it.
     */
    public DataOffer dataOffer;

    private final ImageView mImage;
    private final TextView mTitle;
    private final TextView mLength;
    private final ImageView mCenterStart;
    private final TextView mTryWatchTag;
    private final TextView mLimitFreeTag;
    private final LinearLayout mTryOverLayout;
    private final LinearLayout mCompletedLayout;
    private final TextView mError;
    /**
     * Bound to the main looper so the polling task touches views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each check, forming a one-second loop that runs until something removes
     * it. Every path that leaves playing (pause, completion, error, reset) removes it, so it does
     * not outlive playback.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            checkTryOver();
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        // Children are added back to front, so later ones draw on top. The error text, added last,
        // covers everything, and the full-size layers cover the play button beneath them.
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTitle = text(context, 15);
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        mLength = text(context, 12);
        addView(mLength, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        mCenterStart = new ImageView(context);
        mCenterStart.setImageResource(android.R.drawable.ic_media_play);
        mCenterStart.setOnClickListener(this);
        addView(mCenterStart, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // Both tags sit at the top-end corner; if both are visible, the limited-free tag, added
        // later, lies over the trial tag.
        mTryWatchTag = tag(context, "试看");
        addView(mTryWatchTag, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        mLimitFreeTag = tag(context, "限时免费");
        addView(mLimitFreeTag, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        mTryOverLayout = cover(context);
        mTryOverLayout.addView(text(context, 14, "试看结束，开通VIP观看完整课程"));
        TextView continueBtn = text(context, 14, "继续观看");
        continueBtn.setOnClickListener(v -> {
            if (dataOffer != null) {
                dataOffer.onContinueClick();
            }
        });
        mTryOverLayout.addView(continueBtn);
        addView(mTryOverLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mCompletedLayout = cover(context);
        mCompletedLayout.setOrientation(LinearLayout.HORIZONTAL);
        mCompletedLayout.addView(shareButton(context, "微信好友", ShareType.SHARE_TYPE_WX));
        mCompletedLayout.addView(shareButton(context, "朋友圈", ShareType.SHARE_TYPE_WX_CIRCLE));
        TextView replay = text(context, 14, "重播");
        replay.setOnClickListener(v -> {
            if (mNiceVideoPlayer != null) {
                mNiceVideoPlayer.restart();
            }
        });
        mCompletedLayout.addView(replay);
        addView(mCompletedLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mError = text(context, 14, "视频加载失败，点击重试");
        mError.setGravity(Gravity.CENTER);
        mError.setBackgroundColor(0xCC000000);
        mError.setOnClickListener(v -> {
            if (mNiceVideoPlayer != null) {
                mNiceVideoPlayer.restart();
            }
        });
        addView(mError, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Sets the starting visibility; the tags and layers were already created GONE by tag and
        // cover.
        reset();
    }

    private static TextView text(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sp);
        // Converts 8 dp to pixels. For example, density 2.75 gives (int) 22.0 = 22 px of padding
        // on each side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static TextView text(Context context, int sp, String text) {
        TextView tv = text(context, sp);
        tv.setText(text);
        return tv;
    }

    private static TextView tag(Context context, String text) {
        TextView tv = text(context, 11, text);
        tv.setBackgroundColor(0xFFFF8A00);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private static LinearLayout cover(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xCC000000);
        // Clickable so taps on the layer are consumed here instead of reaching the play button or
        // video beneath it.
        layout.setClickable(true);
        layout.setVisibility(View.GONE);
        return layout;
    }

    private TextView shareButton(Context context, String text, int type) {
        TextView tv = text(context, 14, text);
        tv.setOnClickListener(v -> {
            if (dataOffer != null) {
                dataOffer.onShareType(type);
            }
        });
        return tv;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** The video's length in ms; 0 shows none. */
    public void setLenght(long length) {
        // Zero or negative lengths leave the text empty instead of showing 00:00.
        mLength.setText(length > 0 ? formatTime(length) : "");
    }

    public ImageView imageView() {
        return mImage;
    }

    /** "mm:ss", or "hh:mm:ss" from an hour on. */
    static String formatTime(long ms) {
        // Works in whole seconds and drops the remainder. For example, 3,725,999 ms gives 3725 s,
        // so h=1, m=2, s=5 and "01:02:05"; 65,000 ms gives "01:05". The fixed locale keeps the
        // output independent of the device locale.
        long total = ms / 1000;
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public void hideTryOverLayout() {
        mTryOverLayout.setVisibility(View.GONE);
    }

    public void showTryOverLayout() {
        mTryOverLayout.setVisibility(View.VISIBLE);
    }

    public void checkLimitFree() {
        // Evaluated only when called, since no play state touches this tag, so the owner decides
        // when the limited-free offer is rechecked.
        mLimitFreeTag.setVisibility(dataOffer != null && dataOffer.showLimitFree(this) ? View.VISIBLE : View.GONE);
    }

    /** Before play, a trial lesson shows its tag (VIP users see none). */
    public void checkVIPTagOnStateInit() {
        mTryWatchTag.setVisibility(dataOffer != null && dataOffer.showTryWatchTag() ? View.VISIBLE : View.GONE);
    }

    /** A trial past its free part pauses and shows the layer that ends the trial. */
    private void checkTryOver() {
        if (mNiceVideoPlayer == null || dataOffer == null) {
            return;
        }
        // Pauses before raising the layer, because the layer only covers the view and would not
        // stop playback by itself. The layer stays up until hideTryOverLayout is called, since
        // reset leaves it alone.
        if (dataOffer.isTryOver(this, mNiceVideoPlayer.getCurrentPosition())) {
            mNiceVideoPlayer.pause();
            showTryOverLayout();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the play button is handled, and the tap is ignored while no player is bound.
        if (v == mCenterStart && mNiceVideoPlayer != null) {
            // A trial with no free part (or one already used up) does not start.
            if (dataOffer != null && dataOffer.isTryOver(this, 0)) {
                showTryOverLayout();
                return;
            }
            // Idle means playback never started, so the player starts. Either paused state resumes
            // through restart, and taps in any other state do nothing.
            if (mNiceVideoPlayer.isIdle()) {
                mNiceVideoPlayer.start();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                mNiceVideoPlayer.restart();
            }
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            // Clears the cover, play button, error and completed layers so the first frames show;
            // the try-over layer is left as it is.
            case NiceVideoPlayer.STATE_PREPARING:
                mImage.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                mError.setVisibility(View.GONE);
                mCompletedLayout.setVisibility(View.GONE);
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                // The player's own duration overwrites any length set earlier by the owner.
                setLenght(mNiceVideoPlayer.getDuration());
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mCenterStart.setVisibility(View.GONE);
                mTryWatchTag.setVisibility(View.GONE);
                // Fires on every transition into playing, including resumes after a pause.
                OMHelper.notifyVideoPlay();
                // Removing before posting keeps a single polling loop even if playing is reported
                // twice. Using post rather than postDelayed runs the first check at once.
                mHandler.removeCallbacks(mProgressTask);
                mHandler.post(mProgressTask);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
            // Both paused states stop polling and bring back the play button, which onClick turns
            // into restart.
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                mCenterStart.setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(mProgressTask);
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                mHandler.removeCallbacks(mProgressTask);
                // Completion brings back the cover image beneath the share-and-replay layer.
                mImage.setVisibility(View.VISIBLE);
                mCompletedLayout.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_ERROR:
                mHandler.removeCallbacks(mProgressTask);
                mError.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
    }

    @Override
    protected void reset() {
        // Stops polling and restores the pre-play look, with the trial tag recomputed from
        // dataOffer. The try-over layer and the limited-free tag keep their state; the owner
        // resets those through hideTryOverLayout and checkLimitFree.
        mHandler.removeCallbacks(mProgressTask);
        mImage.setVisibility(View.VISIBLE);
        mCenterStart.setVisibility(View.VISIBLE);
        mCompletedLayout.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        checkVIPTagOnStateInit();
    }
}
