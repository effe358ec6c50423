/*
 * Persists audio playback state in the app's ACache stores and opens the music detail screen
 * through OkRouter. The play info map and the queue ids are stored as fastjson text under fixed
 * keys in the cache from getPlayinfosCachae, and the talk id is stored as plain text in the cache
 * from getTalckidCachae. The matching getters parse those entries back, and clearOldData removes
 * all three keys. The two routing methods start from different places. One removes an existing
 * detail activity and then navigates from the last activity on the AppManager stack, and the other
 * starts a new task from the application context.
 */
package com.lorvavik.jx.module.parent.player.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.vedioplayer.NiceUtil;
import com.lorvavik.jx.libmiddle.base.OkayCacheManager;
import com.lorvavik.jx.libmiddle.common.cache.ACache;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.player.MusicInfo;
import com.lorvavik.jx.module.parent.player.MusicPlayer;

import java.util.HashMap;
import java.util.Stack;

public class MusicPlayerUtils {

    private final String TAG = MusicPlayerUtils.class.getSimpleName();

    /**
     * 缓存音乐播放信息
     */
    public static void savePlayinfosCachae() {
        ACache talckidCachae = OkayCacheManager.getPlayinfosCachae();
        HashMap<Long, MusicInfo> map = MusicPlayer.getPlayinfos();
        if (map == null) {
            return;
        }
        // An empty map is never written, so the previously cached entry stays in place rather than
        // being replaced by an empty object.
        if (map.size() > 0) {
            talckidCachae.remove("playinfos_cash");
            talckidCachae.put("playinfos_cash", JSON.toJSONString(map));
        }
    }

    public static HashMap<Long, MusicInfo> getPlayinfosCachae() {
        ACache cache = OkayCacheManager.getPlayinfosCachae();
        String info = cache.getAsString("playinfos_cash");
        // The anonymous TypeReference subclass keeps the generic HashMap<Long, MusicInfo> type at
        // runtime, so fastjson turns the keys into Long and the values into MusicInfo instead of
        // leaving plain JSON objects.
        HashMap<Long, MusicInfo> hashMap = JSON.parseObject(info, new TypeReference<HashMap<Long, MusicInfo>>() {
        });
        return hashMap;
    }


    /**
     * 缓存音乐播放信息 音乐播放列表
     */
    public static void saveInfosListCachae() {
        ACache talckidCachae = OkayCacheManager.getPlayinfosCachae();
        long[] longs = MusicPlayer.getQueue();
        // A null or empty queue is skipped, so the last non-empty queue stays cached.
        if (longs != null && longs.length > 0) {
            talckidCachae.remove("playinfoslist_cash");
            talckidCachae.put("playinfoslist_cash", JSON.toJSONString(longs));
        }
    }

    public static long[] getInfosListCachae() {
        ACache cache = OkayCacheManager.getPlayinfosCachae();
        String info = cache.getAsString("playinfoslist_cash");
        // Reads back the JSON array that saveInfosListCachae writes and turns it into a primitive
        // long array.
        long[] longs = JSON.parseObject(info, new TypeReference<long[]>() {
        });
        return longs;
    }

    /**
     * 新业务清除缓存
     */
    public static void clearOldData() {
        //清除原音频播放信息
        ACache talckidCachae = OkayCacheManager.getPlayinfosCachae();
        // Removes both keys that the save methods write to the play info cache. The talk id key
        // lives in a different cache and is cleared separately below.
        talckidCachae.remove("playinfoslist_cash");
        talckidCachae.remove("playinfos_cash");
        //清除原音频id
        ACache talckidCachaeOld = OkayCacheManager.getTalckidCachae();
        talckidCachaeOld.remove("talkid_cash");
    }


    /**
     * 缓存talkId
     */
    public static void saveTalkidCachae() {
        ACache talckidCachae = OkayCacheManager.getTalckidCachae();
        String talkId = MusicPlayer.getTaklId();
        // A null or empty talk id returns before the cache is touched, so the old cached id stays
        // valid.
        if (talkId == null || talkId.length() == 0) {
            return;
        }
        talckidCachae.remove("talkid_cash");
        talckidCachae.put("talkid_cash", talkId);
    }

    public static String getalkidCachae() {
        ACache cache = OkayCacheManager.getTalckidCachae();
        String talkid = cache.getAsString("talkid_cash");
        return talkid;
    }


    /**
     * 音乐播放界面跳转
     */
    public static void routerMusicDetailActivity(final Context context) {
        Stack<Activity> stack = AppManager.getAppManager().getActivityStack();
        // Walks the stack from the bottom and pops only the first activity whose simple class name
        // matches. At most one existing detail screen is removed before the new one opens.
        for (int i = 0; i < stack.size(); i++) {
            String className = stack.get(i).getClass().getSimpleName();
            if ("MusicDetaileActivity".equals(className)) {
                AppManager.getAppManager().popActivity(stack.get(i));
                break;
            }
        }
        // Scene transition options need API 21 (LOLLIPOP). Older devices navigate without options
        // or a custom animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both the transition bundle and the navigation use the last stack activity, which is
            // read after the pop above.
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(AppManager.getAppManager().getLastActivity()
            ).toBundle();
            OkRouter.getInstance().build("/parents/tab/musicdetaileactivity")
                    .with(bundle)
                    .navigation(AppManager.getAppManager().getLastActivity(), new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            // The custom enter animation is applied to the activity found from the
                            // passed context, which may differ from the last stack activity the
                            // navigation started from.
                            NiceUtil.scanForActivity(NiceUtil.scanForActivity(context)).overridePendingTransition(R.anim.play_in, R.anim.fade_keep);
                        }
                    });
        } else {
            OkRouter.getInstance().build("/parents/tab/musicdetaileactivity").navigation(AppManager.getAppManager().getLastActivity());
        }
    }

    /**
     * 音乐播放界面跳转（从消息通知过来）
     */
    public static void routeMusicDetailActivityFromNotification() {
        // FLAG_ACTIVITY_NEW_TASK is needed here because the application context is not an
        // activity. Android refuses to start an activity from a non-activity context without this
        // flag.
        OkRouter.getInstance().build("/parents/tab/musicdetaileactivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(AppContext.getContext());
    }
}
