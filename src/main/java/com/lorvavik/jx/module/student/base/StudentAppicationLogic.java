/*
 * Runs the student module's start-up work as a lazily created single instance of
 * BaseApplicationLogic. Its onCreate initialises the middle layer with the application and
 * registers login event handling. It also installs a listener that, when the token becomes
 * invalid, logs the student out and then opens the guide screen, and it sets up the deep-learning
 * IM scene. The memory and configuration callbacks do nothing.
 */
package com.lorvavik.jx.module.student.base;

import android.content.res.Configuration;

import com.lorvavik.jx.core.base.BaseApplication;
import com.lorvavik.jx.core.base.BaseApplicationLogic;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.message.IMClientUtil;
import com.lorvavik.jx.module.student.account.StudentLoginSuccessManager;
import com.lorvavik.jx.module.student.fragment.listener.DeepLearningIMListener;

public class StudentAppicationLogic extends BaseApplicationLogic {


    private static final String TAG = "StudentApplicationLogic";
    public static final String MODULE_STUDENT = "com.lorvavik.jx.module.student";
    private static StudentAppicationLogic instance;

    private StudentAppicationLogic() {

    }

    /**
     * Created on the first call and reused afterwards; the private constructor makes this the only
     * way to obtain one.
     */
    public static StudentAppicationLogic getInstance() {
        if (instance == null) {
            instance = new StudentAppicationLogic();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LibMiddleApplicationLogic.getInstance().init(getApplication());
        BaseApplication.getInstance().getConfig().getString("BASE_URL_VALUE");
        // 注册登出监听
        StudentLoginSuccessManager.getInstance().registerLoginEventBus();
        OkaySystem.getInstance().addTokenInvalidListener(new OkaySystem.TokenInvalidListener() {
            @Override
            public void onTokenInvalid() {
                // Logout is handled before gotoGuide, so the session is cleared by the time the
                // guide screen opens.
                StudentLoginSuccessManager.getInstance().handleLogout();
                OkaySystem.getInstance().gotoGuide();
            }
        });
        IMClientUtil.createDeepLearningScene(DeepLearningIMListener.getInstance());
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
