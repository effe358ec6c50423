/*
 * Process-wide static state and helpers shared by the observatory and magic-mirror lesson pages.
 * Pages mark themselves current with setCurrentOM and clear the mark with onOMDestroyed; the
 * network receiver reads it to decide whether a lost connection matters. Playback stays exclusive
 * along two paths: video starts fan out to the registered VideoListeners, and audio broadcasts
 * suspend the current NiceVideoPlayer while at least one page is registered. The rest builds
 * lesson UI pieces: error layouts, one-time guide bubbles, a bottom-sheet web page, the
 * add-to-mirror fly animation and share calls to WeChat or QQ.
 */
package com.lorvavik.jx.libmiddle.fragments.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvavik.jx.core.share.OkayQQApi;
import com.lorvavik.jx.core.share.OkayWXApi;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.SystemUtil;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayer;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.StatusBarUtil;
import com.lorvavik.jx.libmiddle.fragments.config.ParentGuideConfig;
import com.lorvavik.jx.libmiddle.fragments.widget.BottomSheetDialog;
import com.lorvavik.jx.libmiddle.share.model.ShareModel;
import com.lorvavik.jx.libmiddle.share.model.ShareModelListener;
import com.lorvavik.jx.libmiddle.share.model.ShareType;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state and helpers of the observatory (O) and magic-mirror (M) lesson pages: which page is current, the
 * VIP flag their lessons check, lesson levels, sharing a lesson, the video-play listeners (audio and video do not
 * play together) and the screen turning the playing video to full screen.
 */
public class OMHelper {

    /** 0 none, 1 observatory, 2 magic mirror. */
    private static byte currentOM = 0;
    /**
     * Starts false and changes only when checkIsVIP gets a status other than -1, so it reads false
     * until the first such answer.
     */
    private static boolean isVIP = false;
    /**
     * Static for the process: a listener stays here, and is called on every play, until it is
     * unregistered.
     */
    private static final List<VideoListener> videoListeners = new ArrayList<>();
    /**
     * At most one orientation listener lives at a time; null means not listening.
     */
    private static ScreenOrientationListener orientationListener;

    /** Told when a lesson video starts to play. */
    public interface VideoListener {
        void onPlay();
    }

    /** Posted on AppBus when a lesson was added to the mirror. */
    public static class AddMirrorEvent {
    }

    /** Posted on AppBus when a mirror lesson was learnt. */
    public static class LearnSuccessEvent {
    }

    /** What a lesson share needs: type is a ShareType value (1 WeChat friends, 2 moments, 3 QQ, 4 QQ zone). */
    public static class LessonShareInfo {
        public Activity activity;
        public int type;
        /**
         * k_name is the lesson's name in the share title, placed after subject_name when that is
         * set.
         */
        public String k_name;
        public String k_type;
        public String level;
        public String pic_url;
        public String share_content;
        public String share_url;
        public String subject_name;
    }

    public static void setCurrentOM(byte om) {
        currentOM = om;
    }

    public static byte getCurrentOM() {
        return currentOM;
    }

    /** The page that is destroyed stops being current; another page that took over stays. */
    public static void onOMDestroyed(int om) {
        // The mirror (2) may be current when an observatory page (1) is destroyed: 2 != 1, so the
        // mark stays 2.
        if (currentOM == om) {
            currentOM = 0;
        }
    }

    public static boolean getIsVIP() {
        return isVIP;
    }

    /**
     * Asks the server whether the VIP is opened (status 1) and keeps the answer; an unknown status (-1) or a
     * failure keeps the flag as it was. The callback, when given, gets the flag.
     */
    public static void checkIsVIP(final SingleCallback<Boolean> callback) {
        AccountManager.getInstance().fetchVipOpenedStatus(new HttpCallListener<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                // Status 1 sets the flag true and any other non-null value except -1, such as 0,
                // sets it false; null or -1 leaves it.
                if (status != null && status != -1) {
                    isVIP = status == 1;
                }
                if (callback != null) {
                    callback.callback(isVIP);
                }
            }

            @Override
            public void onFailure(Integer integer) {
                // A failure still answers the callback, with the flag as it last was.
                if (callback != null) {
                    callback.callback(isVIP);
                }
            }
        });
    }

    /** The level 1 to 4 named by the first of those digits in the text ("L3" is 3); 0 when none. */
    public static int getLessonLevelInt(String level) {
        if (level == null) {
            return 0;
        }
        // Scans left to right and stops at the first digit from 1 to 4: "Lv5-2" skips the 5 and
        // returns 2, while "" or "L0" return 0.
        for (int i = 0; i < level.length(); i++) {
            char c = level.charAt(i);
            if (c >= '1' && c <= '4') {
                return c - '0';
            }
        }
        return 0;
    }

    public static void postAddMirrorEvent() {
        AppBus.getInstance().post(new AddMirrorEvent());
    }

    public static void postLearnSuccessEvent() {
        AppBus.getInstance().post(new LearnSuccessEvent());
    }

    public static void registerGlobalVideoPlayListener(VideoListener listener) {
        // Null and a listener already present are ignored, so each listener is called at most once
        // per play.
        if (listener != null && !videoListeners.contains(listener)) {
            videoListeners.add(listener);
        }
    }

    public static void unRegisterGlobalVideoPlayListener(VideoListener listener) {
        // Removing a listener that was never added does nothing.
        videoListeners.remove(listener);
    }

    /** Called by the lesson video controller when a video starts to play. */
    public static void notifyVideoPlay() {
        // Iterates over a copy, so a listener that unregisters itself inside onPlay does not break
        // the loop with a ConcurrentModificationException.
        for (VideoListener listener : new ArrayList<>(videoListeners)) {
            listener.onPlay();
        }
    }

    /**
     * While the screen is listened to, turning the phone to landscape puts the playing video in full screen and
     * turning it back to portrait takes it out.
     */
    public static void listenScreenOrientation() {
        // A second call while listening keeps the existing listener instead of adding another.
        if (orientationListener != null) {
            return;
        }
        orientationListener = new ScreenOrientationListener(new ScreenOrientationListener.OnScreenOrientationChanged() {
            @Override
            public void onChanged(boolean portrait, Boolean biggerDegrees90) {
                // Only the player the manager holds as current reacts; with none, a turn does
                // nothing.
                NiceVideoPlayer player = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
                if (player == null) {
                    return;
                }
                // Portrait leaves full screen only if the player is in it; landscape enters it
                // only from normal mode while playing or buffering, so a paused video is not
                // enlarged.
                if (portrait) {
                    if (player.isFullScreen()) {
                        player.exitFullScreen();
                    }
                } else if (player.isNormal() && (player.isPlaying() || player.isBufferingPlaying())) {
                    player.enterFullScreen();
                }
            }
        });
        // Started on the application context, so the listener holds no page;
        // stopListenScreenOrientation must release it.
        orientationListener.listener(AppContext.getContext());
    }

    public static void stopListenScreenOrientation() {
        if (orientationListener != null) {
            // Released and cleared, so a later listenScreenOrientation can start a new one.
            orientationListener.release();
            orientationListener = null;
        }
    }


    /** The music player's broadcasts (MusicPlayStateListener) when an audio is prepared or starts to play. */
    private static final String AUDIO_PREPARED = "okay.audio.action.prepared_x";
    private static final String AUDIO_PLAYING = "okay.audio.action.playing_x";
    /**
     * Number of live registrations, counted even while the receiver already exists; it decides
     * when the receiver is removed.
     */
    private static int audioPlayRegistrations = 0;
    private static BroadcastReceiver audioPlayReceiver;
    private static BroadcastReceiver netStateReceiver;
    /**
     * Holds the state seen by the last broadcast, so a loss is detected as a change rather than as
     * a state that persists.
     */
    private static boolean lastConnected = true;
    /** The learn-success tip shows once; kept beside the other parent guide flags. */
    private static final String KEY_LEARN_SUCCESS_TIP = "mm_ls_t";

    /**
     * While an observatory or mirror page lives, an audio that starts to play suspends the lesson video (audio and
     * video do not play together; the other direction is registerGlobalVideoPlayListener). Each page registers once
     * and unregisters once; the receiver goes when the last page has gone.
     */
    public static void registerAudioPlay() {
        // Counted before the early return, so every register needs its own unregister. When two
        // pages register, the count is 2 with one receiver; the first unregister leaves 1 and
        // keeps it, and the second reaches 0 and removes it.
        audioPlayRegistrations++;
        if (audioPlayReceiver != null) {
            return;
        }
        audioPlayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NiceVideoPlayer player = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
                // Only a video that is playing or buffering is suspended; a paused one is left as
                // it is.
                if (player != null && (player.isPlaying() || player.isBufferingPlaying())) {
                    NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(AUDIO_PREPARED);
        filter.addAction(AUDIO_PLAYING);
        // Registered on the application context, so pages come and go without owning the receiver.
        AppContext.getContext().registerReceiver(audioPlayReceiver, filter);
    }

    public static void unRegisterAudioPlay() {
        // Never goes below zero, so an extra unregister does not throw off a later register's
        // count.
        if (audioPlayRegistrations > 0) {
            audioPlayRegistrations--;
        }
        if (audioPlayRegistrations == 0 && audioPlayReceiver != null) {
            AppContext.getContext().unregisterReceiver(audioPlayReceiver);
            audioPlayReceiver = null;
        }
    }

    /**
     * Once per process: when the network is lost while a lesson page is current, the playing lesson video is
     * suspended and the user is told. Registered on the application context, so no page leaks through it.
     */
    public static void registerNetStateListener(Activity activity) {
        if (netStateReceiver != null || activity == null) {
            return;
        }
        // Seeded with the present state, so only a change from connected to not connected counts,
        // and a broadcast that repeats the present state does nothing.
        lastConnected = isConnected(activity.getApplicationContext());
        netStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = isConnected(context);
                // After a disconnect, lost is true; a second disconnected broadcast finds
                // lastConnected false and stays silent.
                boolean lost = lastConnected && !connected;
                // Updated before the page check, so the state stays right while no lesson page is
                // current.
                lastConnected = connected;
                if (!lost || currentOM == 0) {
                    return;
                }
                NiceVideoPlayer player = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
                if (player != null && (player.isPlaying() || player.isBufferingPlaying())) {
                    NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
                }
                ToastUtils.showNetworkError();
            }
        };
        activity.getApplicationContext().registerReceiver(netStateReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressWarnings("deprecation")
    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The mirror pages use the app's common status bar (the role's colour). */
    public static void makeCommonStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        StatusBarUtil.INSTANCE.makeStatusBarColor(activity);
    }

    /** The observatory pages colour the status bar as their pager's background; without one, the common bar. */
    public static void makeStatusBar(View pager, Activity activity) {
        if (activity == null) {
            return;
        }
        // Only a plain colour background can be copied; a gradient, a picture or a missing pager
        // falls back to the common bar.
        Drawable background = pager == null ? null : pager.getBackground();
        if (background instanceof ColorDrawable) {
            SystemUtil.setStatusBarColor(activity, ((ColorDrawable) background).getColor());
        } else {
            makeCommonStatusBar(activity);
        }
    }

    /** The network-error look of a page's error layout: tapping it retries. */
    public static void makeErrorLayoutUI(View errorLayout) {
        // A null layout passes null texts, and the full method then returns at once, so nothing
        // reads its context.
        makeErrorLayoutUI(errorLayout, R.drawable.ic_no_net_core,
                errorLayout == null ? null : errorLayout.getContext().getString(R.string.om_error_net_title),
                errorLayout == null ? null : errorLayout.getContext().getString(R.string.om_error_net_desc));
    }

    /** An error layout with its own picture and texts; tapping it retries. */
    public static void makeErrorLayoutUI(View errorLayout, int icon, String title, String desc) {
        // Uses the standard retry text as the action.
        makeErrorLayoutUI(errorLayout, icon, title, desc, R.string.om_error_retry);
    }

    /**
     * Fills an error layout (its om_error_* children): picture, title, description and the action text; action -1
     * hides the action (an empty state that no retry mends).
     */
    public static void makeErrorLayoutUI(View errorLayout, int icon, String title, String desc, int action) {
        if (errorLayout == null) {
            return;
        }
        // Each child is looked up by id and skipped when absent, so a layout may leave out any of
        // them.
        ImageView iconView = errorLayout.findViewById(R.id.om_error_icon);
        if (iconView != null) {
            iconView.setImageResource(icon);
        }
        TextView titleView = errorLayout.findViewById(R.id.om_error_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        TextView descView = errorLayout.findViewById(R.id.om_error_desc);
        if (descView != null) {
            descView.setText(desc);
        }
        TextView actionView = errorLayout.findViewById(R.id.om_error_action);
        if (actionView != null) {
            if (action == -1) {
                actionView.setVisibility(View.GONE);
            } else {
                actionView.setVisibility(View.VISIBLE);
                // action is a string resource id, set through setText(int).
                actionView.setText(action);
            }
        }
    }

    /**
     * A knowledge point's detail page in a bottom sheet over the activity (at most one at a time), 70% of the
     * screen high; a drag down closes it once the page is scrolled to its top. onDismiss runs when it closes.
     */
    public static void showBottomSheetWebView(String url, final Activity activity, Runnable onDismiss,
                                              FrameLayout container) {
        // A null activity or url shows nothing, and onDismiss never runs.
        if (activity == null || url == null) {
            return;
        }
        // Without a container, the sheet goes into the activity's content frame.
        if (container == null) {
            container = activity.findViewById(android.R.id.content);
        }
        if (container == null) {
            return;
        }
        final WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        BottomSheetDialog.BottomSheetInfo info = new BottomSheetDialog.BottomSheetInfo() {
            @Override
            public boolean subViewAtTop() {
                // canScrollVertically(-1) is false once the page cannot scroll further up, which
                // is when a drag down may close the sheet.
                return !webView.canScrollVertically(-1);
            }
        };
        info.activity = activity;
        info.view = webView;
        // A screen 2000 px high gives a sheet 1400 px high.
        info.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.7f);
        info.onDismiss = onDismiss;
        BottomSheetDialog.show(info, container);
    }

    public static void showObservatoryUpDownGuideIfNeeded(Activity activity) {
        if (activity == null || ParentGuideConfig.isObservatoryUpDownGuideShown(activity)) {
            return;
        }
        // The flag is recorded before showing, so the guide counts as shown even if showGuide then
        // returns null.
        ParentGuideConfig.recordObservatoryUpDownGuideShown(activity);
        showGuide(activity, null, activity.getString(R.string.om_guide_up_down), null);
    }

    public static void showObservatoryLeftRightGuideIfNeeded(Activity activity) {
        if (activity == null || ParentGuideConfig.isObservatoryLeftRightGuideShown(activity)) {
            return;
        }
        ParentGuideConfig.recordObservatoryLeftRightGuideShown(activity);
        showGuide(activity, null, activity.getString(R.string.om_guide_left_right), null);
    }

    public static void showMagicMirrorLeftRightGuideIfNeeded(Activity activity) {
        if (activity == null || ParentGuideConfig.isMagicMirrorLeftRightGuideShown(activity)) {
            return;
        }
        ParentGuideConfig.recordMagicMirrorLeftRightGuideShown(activity);
        showGuide(activity, null, activity.getString(R.string.om_guide_mirror_left_right), null);
    }

    /** The first learnt point tells where learnt points go; once. */
    public static void showLearnSuccessTipMenuIfNeeded(Activity activity) {
        if (activity == null) {
            return;
        }
        // Kept in the parent's role preferences; the stored value "1" marks it shown.
        RoleSharedPreferences preferences = RoleSharedPreferences.getParent(activity);
        if ("1".equals(preferences.get(KEY_LEARN_SUCCESS_TIP))) {
            return;
        }
        preferences.put(KEY_LEARN_SUCCESS_TIP, "1");
        showGuide(activity, null, activity.getString(R.string.om_tip_learn_success), null);
    }

    /**
     * Once (the student's flag): a bubble under the add-to-mirror button. Returns the bubble, null when it was
     * shown before or cannot show; the dismiss listener runs when it closes.
     */
    public static PopupWindow showAddMirrorGuideIfNeeded(View anchor, Activity activity,
                                                         PopupWindow.OnDismissListener onDismiss) {
        if (activity == null || anchor == null || ParentGuideConfig.isAddMirrorGuideShown(activity)) {
            return null;
        }
        // As with the other guides, recorded before the bubble shows.
        ParentGuideConfig.recordAddMirrorGuideShown(activity);
        return showGuide(activity, anchor, activity.getString(R.string.om_guide_add_mirror), onDismiss);
    }

    /**
     * A guide bubble: under the anchor when given, else in the middle of the screen. A tap anywhere closes it.
     */
    private static PopupWindow showGuide(Activity activity, View anchor, String text,
                                         PopupWindow.OnDismissListener onDismiss) {
        // A finishing activity gets no bubble, and null is returned.
        if (activity.isFinishing()) {
            return null;
        }
        // 12 dp in pixels; density 3 gives 36 px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(0xB3000000);
        // Focusable (true) with outside touch on, so a tap outside also closes it; the transparent
        // background is what lets outside taps dismiss it on older Android versions.
        final PopupWindow popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(onDismiss);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // With no anchor, the decor view supplies the window token and the centring parent.
        View root = anchor != null ? anchor : activity.getWindow().getDecorView();
        // A popup on a view not yet attached to a window fails to show, so null is returned
        // instead.
        if (root.getWindowToken() == null) {
            return null;
        }
        if (anchor != null) {
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        }
        return popupWindow;
    }

    /**
     * A point added to the mirror flies to the bottom bar's mirror tab: the add button, title and level shrink
     * toward the tab and fade, then come back in place.
     */
    public static void animAddMirrorAnim(Fragment fragment, View titleLayout, View levelLayout, View mirrorView,
                                         View targetTab) {
        // Needs the fragment's view and the tab; any of the three moving views may be null and is
        // then skipped.
        if (fragment == null || fragment.getView() == null || targetTab == null) {
            return;
        }
        int[] target = new int[2];
        targetTab.getLocationInWindow(target);
        // Centre of the tab in window coordinates, the point every view flies to.
        float targetX = target[0] + targetTab.getWidth() / 2f;
        float targetY = target[1] + targetTab.getHeight() / 2f;
        for (final View view : new View[]{titleLayout, levelLayout, mirrorView}) {
            if (view == null) {
                continue;
            }
            int[] from = new int[2];
            view.getLocationInWindow(from);
            // Offset from the view's centre to the tab's: tab centre (540, 1800) and view centre
            // (200, 400) give dx 340 and dy 1400. Scaling pivots at the centre by default, so the
            // centre lands on the tab.
            float dx = targetX - (from[0] + view.getWidth() / 2f);
            float dy = targetY - (from[1] + view.getHeight() / 2f);
            view.animate().translationX(dx).translationY(dy).scaleX(0.1f).scaleY(0.1f).alpha(0f)
                    .setDuration(500)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // At the end the view snaps back into place while still invisible
                            // (alpha 0), then fades in over 200 ms.
                            view.setTranslationX(0f);
                            view.setTranslationY(0f);
                            view.setScaleX(1f);
                            view.setScaleY(1f);
                            view.animate().alpha(1f).setDuration(200).start();
                        }
                    })
                    .start();
        }
    }

    /**
     * Shares a lesson's page: WeChat (friends or moments) with the lesson picture as thumbnail, or QQ / QQ zone
     * through the listener. Weibo is not among the lesson share types.
     */
    public static void startShare(final Activity activity, final LessonShareInfo info, final IUiListener listener,
                                  WbShareHandler shareHandler) {
        if (activity == null || info == null) {
            return;
        }
        // ShareBean gathers the fields common to both share paths; shareType keeps the ShareType
        // number.
        final ShareBean bean = new ShareBean();
        bean.url = info.share_url;
        // Subject "Math" and k_name "Fractions" give "Math Fractions"; without a subject, the
        // title is just k_name.
        bean.title = info.subject_name == null ? info.k_name : info.subject_name + " " + info.k_name;
        bean.describe = info.share_content;
        bean.imgurl = info.pic_url;
        bean.shareType = info.type;
        switch (info.type) {
            case ShareType.SHARE_TYPE_WX:
            case ShareType.SHARE_TYPE_WX_CIRCLE:
                // WeChat needs a thumbnail bitmap, so the picture is fetched first and the share
                // happens later in onRequestEnd; QQ takes the picture URL directly.
                new ShareModel().requestThumbImg(activity, bean, new ShareModelListener<ShareInfo>() {
                    @Override
                    public void onRequestStart() {
                    }

                    @Override
                    public void onRequestEnd(ShareInfo shareInfo) {
                        OkayWXApi.getInstance().share(info.type, bean.url, bean.title, bean.describe,
                                shareInfo.getThumbBitmap());
                    }
                });
                break;
            case ShareType.SHARE_TYPE_QQ:
            case ShareType.SHARE_TYPE_QQZONE:
                OkayQQApi.getInstance().share(activity, info.type, bean.title, bean.describe, bean.url, bean.imgurl,
                        listener);
                break;
            // Any other type returns without sharing.
            default:
                break;
        }
    }
}
