/*
 * Adapts an IMediaPermissionResult to a ResultReceiver, so a result sent through it arrives as a
 * result code plus the Intent stored under RESULT_INTENT in the result Bundle.
 */
package com.lorvavik.mediaplayersdk.permission;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * 动态权限申请回调类。
 */
public class MediaPermissionResultReceiver extends ResultReceiver {

    public static final String RESULT_INTENT = "RESULT_INTENT";

    private IMediaPermissionResult mResult;

    /**
     * 构造方法。
     * @param result 结果回调。
     */
    public MediaPermissionResultReceiver(IMediaPermissionResult result){
        // The no-argument Handler binds to the constructing thread's Looper, so results are
        // delivered on that thread.
        super(new Handler());
        this.mResult = result;
    }

    /**
     * 回调方法。
     * @param resultCode 结果码。
     * @param resultData 数据。
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // A Bundle without RESULT_INTENT yields a null Intent, which is passed on as is.
        Intent i = (Intent) resultData.getParcelable(MediaPermissionResultReceiver.RESULT_INTENT);
        if(mResult != null){
            mResult.onReceiveResult(resultCode,i);
        }
    }
}
