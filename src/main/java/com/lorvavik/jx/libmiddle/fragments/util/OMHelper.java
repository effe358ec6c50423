package com.lorvavik.jx.libmiddle.fragments.util;

import android.app.Activity;
import android.view.View;

import com.lorvavik.jx.core.share.OkayQQApi;
import com.lorvavik.jx.core.share.OkayWXApi;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayer;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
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
    private static boolean isVIP = false;
    private static final List<VideoListener> videoListeners = new ArrayList<>();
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
                if (status != null && status != -1) {
                    isVIP = status == 1;
                }
                if (callback != null) {
                    callback.callback(isVIP);
                }
            }

            @Override
            public void onFailure(Integer integer) {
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
        if (listener != null && !videoListeners.contains(listener)) {
            videoListeners.add(listener);
        }
    }

    public static void unRegisterGlobalVideoPlayListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /** Called by the lesson video controller when a video starts to play. */
    public static void notifyVideoPlay() {
        for (VideoListener listener : new ArrayList<>(videoListeners)) {
            listener.onPlay();
        }
    }

    /**
     * While the screen is listened to, turning the phone to landscape puts the playing video in full screen and
     * turning it back to portrait takes it out.
     */
    public static void listenScreenOrientation() {
        if (orientationListener != null) {
            return;
        }
        orientationListener = new ScreenOrientationListener(new ScreenOrientationListener.OnScreenOrientationChanged() {
            @Override
            public void onChanged(boolean portrait, Boolean biggerDegrees90) {
                NiceVideoPlayer player = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
                if (player == null) {
                    return;
                }
                if (portrait) {
                    if (player.isFullScreen()) {
                        player.exitFullScreen();
                    }
                } else if (player.isNormal() && (player.isPlaying() || player.isBufferingPlaying())) {
                    player.enterFullScreen();
                }
            }
        });
        orientationListener.listener(AppContext.getContext());
    }

    public static void stopListenScreenOrientation() {
        if (orientationListener != null) {
            orientationListener.release();
            orientationListener = null;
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
        final ShareBean bean = new ShareBean();
        bean.url = info.share_url;
        bean.title = info.subject_name == null ? info.k_name : info.subject_name + " " + info.k_name;
        bean.describe = info.share_content;
        bean.imgurl = info.pic_url;
        bean.shareType = info.type;
        switch (info.type) {
            case ShareType.SHARE_TYPE_WX:
            case ShareType.SHARE_TYPE_WX_CIRCLE:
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
            default:
                break;
        }
    }
}
