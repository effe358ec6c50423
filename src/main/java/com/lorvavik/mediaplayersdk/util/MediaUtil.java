/*
 * Stateless static helpers for the player: time and file-size formatting, playback speed stepping,
 * finding the Activity behind a Context to change window brightness and orientation, network and
 * audio-focus queries, system bar sizes, and a one-shot duration probe that prepares a throwaway
 * IjkMediaPlayer and reports through IMediaDuration.
 */
package com.lorvavik.mediaplayersdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.lorvavik.mediaplayersdk.player.IjkPlayerFactory;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * MediaUtil
 * 媒体播放器工具类
 */
public class MediaUtil {

    /**
     * 通过时间毫秒返回格式字符串
     */
    public static String getTimeText(int position) {
        // Integer division drops sub-second parts; e.g. 3725000 ms gives 3725 s, so 1 h, 2 min, 5
        // s and "01:02:05", while 65000 ms gives "01:05" with no hour field. Minutes wrap at 60
        // because hours are printed separately.
        int totalSeconds = position / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hour = totalSeconds / 3600;

        if (hour > 0) {
            return String.format(Locale.CHINESE, "%02d:%02d:%02d", hour, minutes, seconds);
        } else
            return String.format(Locale.CHINESE, "%02d:%02d", minutes, seconds);
    }

    /**
     * 通过给定Context获取Activity
     */
    public static Activity scanForActivity(Context context) {
        // Walks the ContextWrapper base-context chain until it reaches an Activity; returns null
        // when the chain ends in a non-wrapper Context.
        if (context == null) return null;

        if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());

        return null;
    }

    /**
     * 获取系统当前屏幕亮度
     */
    public static float getSystemBrightness(Context context) {
        // Returns -1 if the screen brightness setting is not found.
        float defaultBrightness = -1;
        try {
            defaultBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return defaultBrightness;
    }

    /**
     * 调节系统亮度
     */
    public static float setWindowBrightness(Context mContext, float brightness) {
        // Without a hosting Activity nothing changes and the input is returned as given.
        Activity activity = scanForActivity(mContext);
        if (activity == null) return brightness; // brightness不变

        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // The value is clamped to 0..255 and mapped to the window's 0..1 scale, e.g. 128 gives
        // about 0.502; this changes only this window, not the system setting, and the clamped
        // value is returned.
        if (brightness < 0) brightness = 0;
        if (brightness > 255) brightness = 255;

        if (brightness < 0) {
            // 获取默认亮度
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // 设置亮度
            lp.screenBrightness = brightness / 255.0f;
        }

        window.setAttributes(lp);
        return brightness;
    }

    /**
     * 判断视频url对应的是视频文件还是音频文件
     */
    public static boolean isAudio(String url) {
        // Case-sensitive suffix test on the whole string, so only URLs ending exactly in .mp3 or
        // .m4a count as audio.
        return !TextUtils.isEmpty(url) && (url.endsWith(".mp3") || url.endsWith(".m4a"));
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // False when the service or an active network is unavailable; otherwise reports the active
        // network's availability.
        ConnectivityManager manger = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manger != null) {
            NetworkInfo networkInfo = manger.getActiveNetworkInfo();
            if (networkInfo != null)
                return networkInfo.isAvailable();
        }

        return false;
    }

    /**
     * 判断当前是否在使用移动网络
     */
    public static boolean isMobileNetworkConnected(Context context) {
        ConnectivityManager manger = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isMobileNetwork = false;
        // True only when the mobile network's state is CONNECTED or CONNECTING, regardless of
        // which network is active.
        if (manger != null && manger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            NetworkInfo.State dataState = manger.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState(); // 判断移动数据是否打开
            if (dataState == NetworkInfo.State.CONNECTED || dataState == NetworkInfo.State.CONNECTING)
                isMobileNetwork = true;
        }

        return isMobileNetwork;
    }

    /**
     * 获取系统音频焦点
     */
    public static void requestSystemAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Requests long-term focus on the music stream with no listener, so focus changes are not
        // reported back; releaseSystemAudioFocus abandons with the same null listener.
        if (audioManager != null)
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 释放系统音频焦点
     */
    public static void releaseSystemAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
            audioManager.abandonAudioFocus(null);
    }

    /**
     * 设置屏幕方向
     */
    public static boolean setScreenOrientation(Context context, int orientation) {
        // Returns whether an Activity was found to apply the orientation to.
        Activity activity = MediaUtil.scanForActivity(context);
        if (null != activity) {
            activity.setRequestedOrientation(orientation);
            return true;
        }

        return false;
    }

    /**
     * 获取媒体文件总时常：实现回调
     */
    public static void getMediaDuration(String url, final IMediaDuration iMediaDuration) {
        // An empty URL returns without invoking the callback.
        if (TextUtils.isEmpty(url)) return;
        // A dedicated player is created per call and released in whichever of the prepared, error
        // or data-source-failure paths runs.
        final IjkMediaPlayer mMediaPlayer = IjkPlayerFactory.getPlayer(IjkPlayerFactory.PLAYER_TYPE.SIMPLE); // 仅作探针
        // Listeners are set before setDataSource and prepareAsync so neither outcome can be
        // missed; the duration arrives asynchronously once preparation finishes.
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (null != mp && null != iMediaDuration)
                    iMediaDuration.getDuration(mp.getDuration());

                // 释放资源
                mMediaPlayer.reset();
                mMediaPlayer.release();
            }
        });

        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Errors are reported as a duration of 0, the same value used when setting the
                // data source fails.
                if (null != iMediaDuration)
                    iMediaDuration.getDuration(0);

                // 释放资源
                mMediaPlayer.reset();
                mMediaPlayer.release();
                return false;
            }
        });

        Uri mUri = Uri.parse(url);
        try {
            mMediaPlayer.setDataSource(mUri.toString());
        } catch (IOException e) {
            e.printStackTrace();

            iMediaDuration.getDuration(0);

            // 释放资源
            mMediaPlayer.reset();
            mMediaPlayer.release();

            return;
        }
        mMediaPlayer.prepareAsync();
    }

    /**
     * 获取手机状态栏高
     */
    public static int getStatusbarHeight(Context context) {
        try {
            Resources resources = context.getApplicationContext().getResources();
            // getIdentifier yields 0 for an unknown name, which makes getDimensionPixelSize throw;
            // the catch turns that into a height of 0. getNavigationBarHeight follows the same
            // pattern.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获取手机虚拟导航栏高
     */
    public static int getNavigationBarHeight(Context context) {
        try {
            Resources resources = context.getApplicationContext().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 判断是否pad
     */
    public static boolean isPad(Context mContext) {
        // Masks out the size bits of screenLayout; LARGE and XLARGE both count as a pad.
        return (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取文件大小
     */
    public static String getFileSize(long mSize) {
        DecimalFormat df = new DecimalFormat("0.0");
        long m = 1024 * 1024;
        long g = m * 1024;
        // Checks whole-unit thresholds from largest down; e.g. 1536 gives "1.5K" and 3221225472
        // gives "3.0G".
        if (mSize / g >= 1)
            return df.format((float) mSize / g) + "G";
        else if (mSize / m >= 1)
            return df.format((float) mSize / m) + "M";
        else if (mSize / 1024 >= 1)
            return df.format((float) mSize / 1024) + "K";
        else
            return mSize + "B";
    }

    /**
     * 获取更变后的播放速率
     */
    public static float getSpeed(float speed) {
        // Cycles the rate in 0.25 steps and wraps to 1 at 2 or above; e.g. 1.0 gives 1.25, 1.75
        // gives 2.0, 2.0 gives 1.0.
        if (speed >= 2f)
            return 1f;

        return speed + 0.25f;
    }

}
