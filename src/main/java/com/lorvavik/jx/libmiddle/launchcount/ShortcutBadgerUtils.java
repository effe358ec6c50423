package com.lorvavik.jx.libmiddle.launchcount;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.helpdesk.easeui.app.KeFuManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.OkayCacheManager;
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse;
import com.lorvavik.jx.libmiddle.config.MessageUnreadStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps per-module badge counts in memory.
 */
public class ShortcutBadgerUtils {

    private static String lock = "lock";
    private static ShortcutBadgerUtils instance;
    private Map<String, Integer> map;
    private String json;

    /**
     * The null check sits outside the lock and is not repeated inside it.
     */
    public static ShortcutBadgerUtils getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new ShortcutBadgerUtils();
            }
        }
        return instance;
    }

    public void updateBadgerCount(String moduleType, int count) {
        if (map == null) {
            map = new HashMap<>();
            map.put(moduleType, count);
        } else {
            map.put(moduleType, count);
        }
    }

    /**
     * Throws a NullPointerException if no count has been stored yet, since map starts null.
     */
    public int getTotalBadgeCount() {
        int totalCount = 0;
        for (int value : map.values()) {
            totalCount += value;
        }
        return totalCount;
    }

    /**
     * Unknown module or no map gives 0.
     */
    public int getCurrentBadgeCount(String moduleType) {
        if (map != null) {
            Integer count = map.get(moduleType);
            return count != null ? count : 0;
        }
        return 0;
    }

    /**
     * Writes fixed counts for four modules, whatever count is passed, and caches the JSON under
     * the user's phone number.
     */
    public String saveBadeCountDiffAccount(int count) {
        if (map != null) {
            map.put("dynamic", 3);
            map.put("column", 13);
            map.put("huanxin", 30);
            map.put("discovery", 6);
            json = JSON.toJSONString(map);
        } else {
            map = new HashMap<>();
            map.put("dynamic", 3);
            map.put("column", 13);
            map.put("huanxin", 30);
            map.put("discovery", 6);
            json = JSON.toJSONString(map);
        }
        OkayCacheManager.getSystemCache().put(OkayUser.getInstance().getPhone() + "", json);
        return json;
    }

    @SuppressWarnings("unchecked")
    public void getBadeCountDiffAccount(int badgeCount, String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        for (String key : map.keySet()) {
            System.out.println("key为：" + key + "值为：" + String.valueOf(map.get(key)));
        }
        // The parsed JSON object replaces the whole map; values come back as parsed numbers, not
        // necessarily Integer.
        map = (Map<String, Integer>) (Map) jsonObject;
    }

    public boolean isHaveNewMessage() {
        String newMessage = OkayCacheManager.getUserCache().getAsString("cache_specialist_new_msg_circle");
        // Integer.valueOf throws on a value that is not a number.
        if (newMessage != null && Integer.valueOf(newMessage) == 1) {
            return true;
        }
        return false;
    }

    public boolean isHaveConsultMessage() {
        String kefuId;
        OkayIMUserResponse.DataBean.FriendsBean old_friend = OkayUser.getInstance().getOnlineKefuFriend();
        if (old_friend != null) {
            kefuId = old_friend.emuid;
        } else {
            // Used when there is no online customer-service friend.
            kefuId = "okay_yunying_admin_97";
        }
        if (KeFuManager.INSTANCE.getAllConversationsUnReadNumber(kefuId) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns 1 or 0 so it can be used directly as a red-dot count.
     */
    public int showLaunchRedPoint() {
        if (isHaveConsultMessage() || isHaveNewMessage()) {
            return 1;
        } else {
            return 0;
        }
    }

    public int getLaunchNumber() {
        return MessageUnreadStore.Notification.INSTANCE.existUnread(null);
    }

    public boolean isHaveNotifyMessage() {
        return MessageUnreadStore.Notification.INSTANCE.existUnread(null) > 0;
    }
}
