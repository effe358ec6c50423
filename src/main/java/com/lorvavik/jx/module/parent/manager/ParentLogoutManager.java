/*
 * Clears the parent app's session state on logout through a lazily created singleton. handleLogout
 * works in a fixed order: it clears audio playback, conditionally exits the EM session, and
 * unregisters the push id. It then clears the token, the map and the database pool, resets the
 * launcher badge to zero, and clears push and other notifications.
 */
package com.lorvavik.jx.module.parent.manager;

import cn.jpush.android.api.JPushInterface;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.CommonUtil;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.fragments.util.JiguangUtil;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.common.database.OkDBPool;
import com.lorvavik.jx.observatory.mgr.OKAudioPlayMgr;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ParentLogoutManager {
    private static ParentLogoutManager instance;

    public static ParentLogoutManager getInstance() {
        if (instance == null) {
            instance = new ParentLogoutManager();
        }
        return instance;

    }

    public void handleLogout() {
        // 退出登录置为空
        OKAudioPlayMgr.INSTANCE.clearance();
        // The EM exit runs only for a user who is logged in with role "0", and this check comes
        // before the token is cleared.
        if (OkayUser.getInstance().isLogin() && "0".equals(OkayUser.getInstance().getRole())) {
            // 退出环信
            OkaySystem.exitEM();
        }
        JiguangUtil.unRegisterJgPushId();
        OkaySystem.clearUserToken();
        OkaySystem.cleanMap();
        OkDBPool.clearInstance();
        ShortcutBadger.applyCount(ParentApplicationLogic.getInstance().getApplication(), 0);
        JPushInterface.clearAllNotifications(AppContext.getContext());
        CommonUtil.cancelAll();
    }
}
