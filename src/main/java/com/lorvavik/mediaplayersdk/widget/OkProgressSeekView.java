/*
 * Floating panel added directly to the window manager to show seek progress: a progress bar, a
 * forward or backward arrow, and a "target / total" time label. show inflates the content view on
 * first use, or after configureChanged has cleared it. It adds the view to the window once and
 * then refreshes the widgets on every call, and dismiss removes the view again. isAdd records
 * whether the view is attached, so repeated show calls only update the content. The five-argument
 * show records a vertical position, which becomes a top margin only when the view is inflated.
 */
package com.lorvavik.mediaplayersdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.mediaplayersdk.R;
import com.lorvavik.mediaplayersdk.util.MediaUtil;

public class OkProgressSeekView {

    private WindowManager windowManager;
    private View mContentView;
    private boolean isAdd = false;
    private LinearLayout mProgressLayout;
    private ProgressBar mProgress;
    private WindowManager.LayoutParams mParams;
    private Context mContext;
    private ImageView mProgressArrow;
    private TextView mTargetTimeTv;
    /**
     * -1 means no position was given, in which case the layout's own margins are kept.
     */
    private int mLocationY = -1;
    private int mContainerHeigt;

    public OkProgressSeekView(Context context) {
        mContext = context;
        windowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        initLayoutParam();
    }

    /**
     * The position is stored before delegating. Because the margin is applied only at inflation, a
     * new startY affects only a freshly inflated view.
     */
    public void show(int seekMs, int duration, boolean isBackward, int startY, int height) {
        mLocationY = startY;
        mContainerHeigt = height;
        show(seekMs, duration, isBackward);
    }

    public void show(int seekMs, int duration, boolean isBackward) {
        if (windowManager != null) {
            if (mContentView == null) {
                mContentView = LayoutInflater.from(mContext).inflate(R.layout.v_ok_player_progress_seek_view, null);
                mProgressLayout = (LinearLayout) mContentView.findViewById(R.id.progress_layout);
                mProgress = (ProgressBar) mContentView.findViewById(R.id.progress_bar);
                mProgressArrow = (ImageView) mContentView.findViewById(R.id.progress_arrow);
                mTargetTimeTv = (TextView) mContentView.findViewById(R.id.target_time);
                // The top margin centres a block of player_volume_view_height inside a container
                // that starts at startY, minus the status bar height. For example, startY 100,
                // height 600, dimen 200 and a status bar of 50 give 100 + 200 - 50 = 250 px.
                if (mLocationY != -1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mProgressLayout.getLayoutParams();
                    params.setMargins(0,
                            mLocationY + (mContainerHeigt -
                                    mContext.getResources().getDimensionPixelSize(R.dimen.player_volume_view_height)) / 2 - MediaUtil.getStatusbarHeight(mContext),
                            0,
                            0);
                }
            }
            // Adding only while detached keeps the same view from being added twice. An exception
            // from addView is printed and swallowed, and isAdd is still set further down.
            if (!isAdd) {
                try {
                    windowManager.addView(mContentView, mParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Gives the seek position as a whole percentage of the duration using int arithmetic.
            // For example, seekMs 30000 of 120000 gives 3000000 / 120000 = 25.
            mProgress.setProgress(seekMs * 100 / duration);
            mProgressArrow.setImageResource(isBackward ? R.drawable.ok_player_backward_icon :
                    R.drawable.ok_player_forward_icon);
            // The label reads "seek / duration" with two colour spans. The first covers the seek
            // time, and the second starts at the saved length and covers the separator and the
            // total.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(MediaUtil.getTimeText(seekMs));
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#28a0f0")), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int length = builder.length();
            builder.append(" / ");
            builder.append(MediaUtil.getTimeText(duration));
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), length, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTargetTimeTv.setText(builder);
            isAdd = true;
        }
    }

    /**
     * Removes the view only while attached. isAdd is cleared even if removeView throws, so the
     * next show tries to add the view again.
     */
    public void dismiss() {
        if (windowManager != null && mContentView != null) {
            if (isAdd) {
                try {
                    windowManager.removeView(mContentView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isAdd = false;
            }
        }
    }

    /**
     * Dropping the view forces the next show to re-inflate it and recompute the margin for the new
     * layout.
     */
    public void configureChanged(Configuration config) {
        mContentView = null;
    }

    /**
     * Full-screen toast-type window. It is non-focusable so it takes no key focus, and
     * non-touch-modal so touches outside its bounds go to windows behind it.
     */
    private void initLayoutParam() {
        mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.format = 1;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // 屏幕参数
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }
}
