/*
 * Checks whether the app holds every permission in a list; if any is missing, it starts
 * PermissionCheckActivity from the activity behind the given context and passes the permission
 * array and the result receiver as Intent extras. The returned value reflects only the state at
 * call time, and the result of the request arrives later through the receiver.
 */
package com.lorvavik.mediaplayersdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorvavik.mediaplayersdk.util.MediaUtil;

/**
 * 动态权限申请工具类。
 */
public class MediaPermissionUtil {


    /**
     * PermissionCheckActivity reads the receiver and the array back under these same keys.
     */
    public static final String PERMISSION_RESULT_RECEIVER = "MEDIA_PERMISSION_RESULT_RECEIVER";

    public static final String PERMISSION_LIST = "MEDIA_PERMISSION_LIST";
    /**
     * 检测是否已获取指定权限。
     * @param context 上下文
     * @param permissionList 检测的权限列表
     * @param receiver 检测后，权限状态的处理handler。
     * @return  是否具备指定权限
     */
    public static boolean checkPermisstion(Context context, String[] permissionList, MediaPermissionResultReceiver receiver){
        boolean isGranted = hasAllPermissions(context,permissionList);
        if(!isGranted){
            // If no activity can be found from the context, no request is started and false is
            // still returned.
            Activity activity = MediaUtil.scanForActivity(context);
            if(activity != null) {
                Intent intent = new Intent(activity, PermissionCheckActivity.class);
                intent.putExtra(PERMISSION_RESULT_RECEIVER,receiver);
                intent.putExtra(PERMISSION_LIST,permissionList);
                activity.startActivity(intent);
            }
        }
        return isGranted;
    }

    /**
     * 判断是否具备指定权限。
     * @param context 上下文
     * @param permissions 权限
     * @return true 具备权限；false 不具备；
     */
    private static boolean hasAllPermissions(Context context, String[] permissions) {
        // An empty array skips the loop and counts as fully granted.
        for (String permission : permissions) {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
