/*
 * Floating volume indicator added straight to the window manager, with a progress bar and an icon
 * that switches to a weak-volume image at zero or below. show inflates the content view once, adds
 * it to the window when it is detached, and updates the bar and icon on every call. dismiss
 * removes the view. The four-argument show records a position, and the margins derived from it are
 * set each time the view is added, so they follow the latest position and the current orientation.
 */
package com.lorvavik.mediaplayersdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvavik.mediaplayersdk.R;
import com.lorvavik.mediaplayersdk.util.MediaUtil;

public class OkVolumView {
    private WindowManager windowManager;
    private View mContentView;
    private boolean isAdd = false;
    private LinearLayout mVolumeLayout;
    private ProgressBar mProgress;
    private WindowManager.LayoutParams mParams;
    private Context mContext;
    private ImageView mVolumeIcon;
    /**
     * -1 means no position was recorded. Margins are applied only when both coordinates differ
     * from -1, and startX itself never enters the margin values.
     */
    private int mLocationX = -1;
    private int mLocationY = -1;
    private int mContainerHeigt;

    public OkVolumView(Context context) {
        mContext = context;
        windowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        initLayoutParam();
    }

    /**
     * The stored position persists, so a later plain show(volume) reuses it whenever the view is
     * re-added.
     */
    public void show(int volume, int startX, int startY, int height) {
        mLocationX = startX;
        mLocationY = startY;
        mContainerHeigt = height;
        show(volume);
    }

    public void show(int volume) {
        if (windowManager != null) {
            if (mContentView == null) {
                mContentView = LayoutInflater.from(mContext).inflate(R.layout.v_ok_player_volum_view, null);
                mVolumeLayout = (LinearLayout) mContentView.findViewById(R.id.volume_layout);
                mProgress = (ProgressBar) mContentView.findViewById(R.id.volume_progressbar);
                mVolumeIcon = (ImageView) mContentView.findViewById(R.id.volume_icon);

            }
            // Margins are set just before addView, so each re-add uses the stored position and the
            // current orientation.
            if (!isAdd) {
                try {
                    if (mLocationY != -1 && mLocationX != -1) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVolumeLayout.getLayoutParams();
                        // The right margin is player_volume_margin, plus the navigation bar height
                        // when not in portrait. The top margin centres a block of
                        // player_volume_view_height below startY. For example, startY 0, height
                        // 720 and dimen 240 give 240 px. Unlike the seek panel, no status bar
                        // height is subtracted here.
                        int margininR = mContext.getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_PORTRAIT ? 0 : MediaUtil.getNavigationBarHeight(mContext);
                        params.setMargins(0,
                                mLocationY + (mContainerHeigt -
                                        mContext.getResources().getDimensionPixelSize(R.dimen.player_volume_view_height)) / 2,
                                margininR + mContext.getResources().getDimensionPixelSize(R.dimen.player_volume_margin),
                                0);
                    }
                    windowManager.addView(mContentView, mParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The volume goes to the bar unchanged, so callers must use the same scale as the
            // bar's maximum.
            if (mProgress != null) {
                mProgress.setProgress(volume);
            }
            mVolumeIcon.setImageResource(volume <= 0 ? R.drawable.ok_player_volume_weak_icon :
                        R.drawable.ok_player_volume_icon);
            // Set even when addView threw, so later calls skip adding until dismiss clears it.
            isAdd = true;
        }
    }

    /**
     * Removes the view only while attached, and clears isAdd even if removeView throws, so the
     * next show adds the view again.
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
     * Same window setup as the seek panel, plus FLAG_LAYOUT_IN_SCREEN, which places the window
     * within the entire screen and ignores the decor insets.
     */
    private void initLayoutParam() {
        mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.format = 1;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // 屏幕参数
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }
}
