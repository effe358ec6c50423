/*
 * Helpers for an external classroom feature. They check whether a package is installed, launch a
 * fixed splash activity inside a given package, open a URL in whichever app handles ACTION_VIEW,
 * and keep a classroom status string in a disk key-value store. getCloudResponseStatus fetches the
 * status through AccountManager and writes it with saveClassroomStatus. Later getClassRoomStatus
 * calls therefore read the last stored value, and any error or blank status stores "2" instead.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.DiskKeyValueIO;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.common.entity.CloundClassroomResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;

import java.util.ArrayList;
import java.util.List;

public class CloudClassroomUtil {

    /**
     * Shared store created when the class loads, rooted at the app's files directory; every status
     * read and write goes through it under the mClassroom key.
     */
    private static DiskKeyValueIO valueIO = DiskKeyValueIO.Companion.get(AppContext.getContext().getFilesDir());
    private static String mClassroom = "mclassroom";
    public static String XDFAPP_PACKAGE_NAME = "cn.xdf.roombox.app";
    public static String XDFAPP_URL = "https://omo.xdf.cn";
    public static String FAGNXIANGSTUDENT_URL = "plusapi/pages/studentdownload?type=OKAYSTUDENT_DOWNLOAD&appid=YOUR_APP_ID";
    public static String FANGXIANGSTUDENT_PACKAGE_NAME = "com.lorvavik.okapp.student";

    public interface CloudClassListener {
        void requestSuccess(String res);
    }


    /**
     * Builds a list of every installed package name and then searches it. When
     * getInstalledPackages yields null, the list stays empty and the result is false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> appList = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                appList.add(packageInfos.get(i).packageName);
            }
        }
        return appList.contains(packageName);
    }

    /**
     * Targets a fixed SplashActivity class inside the given package rather than the package's
     * launcher entry, so it returns false whenever that exact class is absent, even if the package
     * is installed. The activity is started only after resolveActivityInfo finds it, which avoids
     * ActivityNotFoundException.
     */
    public static boolean openDestineApp(Context context, String packageName) {
        Intent sIntent = new Intent("android.intent.action.MAIN");
        sIntent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK lets a non-Activity context start the activity; RESET_TASK_IF_NEEDED brings an
        // existing task of that app back to its root state.
        sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ComponentName cn = new ComponentName(packageName, "com.lorvavik.jx.module.base.ui.SplashActivity");
        sIntent.setComponent(cn);
        ActivityInfo ri = sIntent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
        if (ri == null) {
            return false;
        } else {
            context.startActivity(sIntent);
            return true;
        }
    }


    public static void saveClassroomStatus(String flag) {
        valueIO.save(mClassroom, flag);
    }

    /**
     * A missing or empty value becomes "0"; any other stored string is returned unchanged. For
     * example, nothing saved yet gives "0", and a saved "2" gives "2".
     */
    public static String getClassRoomStatus() {
        String flag = valueIO.getString(mClassroom);
        if (TextUtils.isEmpty(flag) || flag.equals("0")){
            return "0";
        }
        return flag;
    }

    public static void openExternalWebactivity(Context context,String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Does nothing when no app can view the URI, so the caller gets no signal that nothing
        // opened.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The listener is called only on a success with a non-empty status. On a non-zero ecode, a
     * blank status or a network failure it is never called and "2" is stored, so callers must rely
     * on getClassRoomStatus for those outcomes.
     */
    public static void getCloudResponseStatus(CloudClassListener listener){
        AccountManager.getInstance().getCloudCalssSwitch(new HttpCallListener() {
            @Override
            public void onSuccess(Object result) {
                CloundClassroomResponse response = (CloundClassroomResponse) result;
                if(response.meta.ecode == 0){
                    if (response != null && response.data != null) {
                        if (!TextUtils.isEmpty(response.data.status)) {
                            saveClassroomStatus(response.data.status);
                            if(listener != null){
                                listener.requestSuccess(response.data.status);
                            }
                        } else {
                            saveClassroomStatus("2");
                        }
                    }

                }else{
                    saveClassroomStatus("2");
                }
            }

            @Override
            public void onFailure(Object result) {
                // Closes the shared loading dialog, which a caller may have shown before starting
                // this request.
                OkayLoadingDialog.getInstance().dismiss();
                saveClassroomStatus("2");
            }
        });
    }
}
