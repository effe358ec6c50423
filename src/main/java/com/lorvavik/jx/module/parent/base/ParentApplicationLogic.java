/*
 * Process-wide start-up for the parent module. onCreate initialises the shared middle layer and
 * copies logging, messaging and application-id settings from the app config into OkayConstants. It
 * then registers the login event handler and a token-expiry callback that logs the user out and
 * opens the guide screen. The other lifecycle hooks do nothing.
 */
package com.lorvavik.jx.module.parent.base;

import android.content.res.Configuration;

import com.lorvavik.jx.core.base.BaseApplication;
import com.lorvavik.jx.core.base.BaseApplicationLogic;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.constants.OkayConstants;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager;
import com.lorvavik.jx.module.parent.manager.ParentLogoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 家长端ApplicationLogic
 */
public class ParentApplicationLogic extends BaseApplicationLogic{
    private static final String TAG = ParentApplicationLogic.class.getSimpleName();
    public static final String MODULE_PARENT = "com.lorvavik.jx.module.parent";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ParentApplicationLogic instance;
    private List<String> activityNames;

    private ParentApplicationLogic() {
        super();
    }

    public static ParentApplicationLogic getInstance() {
        if (instance == null) {
            instance = new ParentApplicationLogic();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, before any settings are read or handlers registered.
        LibMiddleApplicationLogic.getInstance().init(getApplication());
        //获取配置里的信息
        Boolean openLog = BaseApplication.getInstance().getConfig().getBoolean("OPEN_LOG");
        OkayConstants.getInstance().setOpenLog(openLog);
        String easeAppkey = BaseApplication.getInstance().getConfig().getString("EASE_APPKEY");
        String easeImnumber = BaseApplication.getInstance().getConfig().getString("EASE_IMNUMBER");
        OkayConstants.getInstance().setEaseAppkey(easeAppkey);
        OkayConstants.getInstance().setEaseImnumber(easeImnumber);
        String applicationId = BaseApplication.getInstance().getConfig().getString("APPLICATION_ID");
        OkayConstants.getInstance().setApplicationId(applicationId);
        ParentLoginSuccessManager.getInstance().registerLoginEventBus();

        //设置账号过期的回调
        OkaySystem.getInstance().addTokenInvalidListener(new OkaySystem.TokenInvalidListener() {
            @Override
            public void onTokenInvalid() {
                ParentLogoutManager.getInstance().handleLogout();
                OkaySystem.getInstance().gotoGuide();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    /**
     * Builds the list of activity simple names once and returns the same mutable list afterwards.
     * An empty list is rebuilt on the next call, so anything a caller adds to it persists.
     */
    public List<String> addFilterActivity() {
        if(activityNames != null && activityNames.size() > 0) {
            return activityNames;
        }
        activityNames = new ArrayList<>();
        activityNames.add("ParentTabActivity");
        activityNames.add("EduDetailsActivity");
        activityNames.add("WebActivity");
        activityNames.add("MainActivity");
        activityNames.add("SubscribeActivity");
        return activityNames;
    }
}
