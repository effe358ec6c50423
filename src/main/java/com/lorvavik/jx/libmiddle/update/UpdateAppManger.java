/*
 * Starts an app-update check from an Activity and turns its result codes into toasts. One static
 * UpdateNetUtil is kept and reused while the same Activity is passed in; a different Activity gets
 * a new util and callback. Results come back through the inner CallBack, which holds the Activity
 * weakly and forwards each code to callBack.
 */
package com.lorvavik.jx.libmiddle.update;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;

import java.lang.ref.WeakReference;

@SuppressLint("StaticFieldLeak")
public class UpdateAppManger {

    private volatile static UpdateAppManger instance;

    /**
     * Shared by all callers; it is replaced only when the check at updateApk decides the Activity
     * has changed.
     */
    public static UpdateNetUtil updateNetUtil;

    private static WeakReference<Activity> updateActivityRef;

    private UpdateAppManger() {
    }

    public static UpdateAppManger getAppManager() {
        if (instance == null) {
            synchronized (UpdateAppManger.class) {
                instance = new UpdateAppManger();
            }
        }
        return instance;
    }

    public void updateApk(Activity mContext) {

        // A collected Activity makes get() return null, which never equals a live mContext, so the
        // util is rebuilt in that case too.
        if (updateNetUtil == null || updateActivityRef == null || updateActivityRef.get() != mContext) {
            updateNetUtil = new UpdateNetUtil(mContext, true, new CallBack(mContext));
            updateActivityRef = new WeakReference<>(mContext);
        }
        updateNetUtil.updateApk();
    }

    class CallBack implements UpdateNetUtil.UpdateApkCallBack {
        WeakReference<Activity> mContextRef;

        @SuppressLint("WrongConstant")
        public CallBack(Activity mContext) {
            mContextRef = new WeakReference<>(mContext);
        }

        @Override
        public void isUpdateApk(int type) {
            // The Activity may already be collected here; callBack does not read it.
            callBack(mContextRef.get(), type);
        }

    }

    /**
     * Only codes 1 (already latest) and 2 (request error) show a toast; 0, 3, 4 and any other code
     * are silent.
     */
    private void callBack(Activity mContext, int type) {
        switch (type) {
            case 1:
                ToastUtils.show(AppContext.getContext().getString(R.string.update_app_toast_latest));
                break;
            case 2:
                ToastUtils.show(AppContext.getContext().getString(R.string.update_app_toast_servererror));
                break;
            case 0:
            default:
                break;
        }
    }

}
