/*
 * Handles a broadcast by opening the music detail screen through OkRouter when the app process is
 * alive. If the app is in the foreground, the detail screen opens directly. If it is in the
 * background, the start screen is requested first and the detail screen after it.
 */
package com.lorvavik.jx.module.parent.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.utils.SystemUtil;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (SystemUtil.isAppAlive(ParentApplicationLogic.getInstance().getApplication(), SystemUtil.getAppProcessName(ParentApplicationLogic.getInstance().getApplication()))) {
            //应用已启动，接下来判断应用是运行在前台还是后台
            //自定义的判定应用进入前后台的方法
            if (SystemUtil.isAppRunning(ParentApplicationLogic.getInstance().getApplication())){
                // The new-task flag is set because the receiver's context is not an Activity.
                OkRouter.getInstance().build("/parents/tab/musicdetaileactivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);
            }else {//应用在后台，拉到前台,再进入详情页
                // This is issued before the detail navigation, so the start screen is requested
                // first.
                OkRouter.getInstance().build("/parent/app/startactivity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);
                OkRouter.getInstance().build("/parents/tab/musicdetaileactivity")
                        .navigation(context);
            }
        }else {
            String processName = SystemUtil.getAppProcessName(ParentApplicationLogic.getInstance().getApplication());
            if (processName!=null&&processName.length()==0){

            }
        }


    }
}
