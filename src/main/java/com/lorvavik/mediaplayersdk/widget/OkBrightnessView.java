/*
 * Floating brightness indicator shown as a separate window through WindowManager, outside the
 * player's view tree. The content view is inflated once on first show and reused. isAdd tracks
 * whether it is attached, so show adds it only once and dismiss removes it only when attached.
 * Position is computed only when the window is added, so a new location takes effect after dismiss
 * followed by show.
 */
package com.lorvavik.mediaplayersdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvavik.mediaplayersdk.R;
import com.lorvavik.mediaplayersdk.util.MediaUtil;

/**
 * OkBrightnessView
 * 媒体播放器手势显示亮度视图
 */
public class OkBrightnessView {

    private boolean isAdd = false;
    /**
     * -1 in either coordinate means no position was given, and the layout's own margins are kept.
     */
    private int mLocationX = -1;
    private int mLocationY = -1;

    private LinearLayout mBrightnessLayout;
    private ImageView mBrightnessIcon;
    private ProgressBar mProgress;
    private WindowManager windowManager;
    private View mContentView;
    private WindowManager.LayoutParams mParams;
    private int mContainerHeigt;
    private Context mContext;

    public OkBrightnessView(Context context) {
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParam();
    }

    /**
     * 显示Toast
     */
    public void show(int progress, int locationX, int locationY, int containerHeight) {
        mLocationX = locationX;
        mLocationY = locationY;
        mContainerHeigt = containerHeight;
        show(progress);
    }

    /**
     * 显示Toast
     */
    public void show(int progress) {
        if (windowManager != null) {
            if (mContentView == null) {
                mContentView = LayoutInflater.from(mContext).inflate(R.layout.v_ok_player_brightness_view, null);
                mBrightnessLayout = mContentView.findViewById(R.id.birghtness_layout);
                mProgress = mContentView.findViewById(R.id.brightness_progressbar);
                mBrightnessIcon = mContentView.findViewById(R.id.brightness_icon);
            }

            if (!isAdd) {
                try {
                    // Left margin is locationX plus the volume margin, plus the navigation bar
                    // height outside portrait; top centres a view of the volume-view height in the
                    // container, e.g. locationY 50, container 600, view 100 gives 50 + 250 = 300.
                    if (mLocationY != -1 && mLocationX != -1) {
                        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) mBrightnessLayout.getLayoutParams();
                        marginParams.setMargins(mLocationX + mContext.getResources().getDimensionPixelSize(R.dimen.player_volume_margin) + (Configuration.ORIENTATION_PORTRAIT == mContext.getResources().getConfiguration().orientation ? 0 : MediaUtil.getNavigationBarHeight(mContext)), mLocationY + (mContainerHeigt - mContext.getResources().getDimensionPixelSize(R.dimen.player_volume_view_height)) / 2, 0, 0);
                    }

                    windowManager.addView(mContentView, mParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != mProgress)
                mProgress.setProgress(progress);
            // Progress and icon are refreshed on every call, whether newly added or not; zero or
            // negative progress selects the weak icon.
            mBrightnessIcon.setImageResource(progress <= 0 ? R.drawable.ok_player_brightness_weak_icon : R.drawable.ok_player_brightness);
            isAdd = true;
        }
    }

    /**
     * 关闭Toast
     */
    public void dismiss() {
        // Guarded by isAdd so removeView is only called on a view that show marked as added.
        if (null != windowManager && null != mContentView && isAdd) {
            try {
                windowManager.removeView(mContentView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            isAdd = false;
        }
    }

    /**
     * Toast-type window filling the screen; FLAG_NOT_FOCUSABLE keeps key input with the app
     * window.
     */
    private void initLayoutParam() {
        mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不能获得焦点
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

}
