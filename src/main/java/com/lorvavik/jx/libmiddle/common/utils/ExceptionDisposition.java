/*
 * Shows a network error response's message as a toast through one shared instance. dispose casts
 * its context to an Activity, so it must be one, and posts the work to that activity's UI thread.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvavik.jx.core.utils.CommonUtil;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 进行不同网络错误的提示
 */
public class ExceptionDisposition {


    private static ExceptionDisposition instance = new ExceptionDisposition();
    private Context mContext;

    private ExceptionDisposition() {
    }

    public static ExceptionDisposition getInstance() {
        return instance;
    }

    /**
     * 网络错误提示
     *
     * @param context 上下文
     */
    public void dispose(Context context, OkayBaseResponse.OkayMeta error) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int errorCode = error.ecode;
                // Null or empty text after CommonUtil.splitString shows nothing; otherwise the
                // same split text is computed again and shown.
                if (!TextUtils.isEmpty(CommonUtil.splitString(error.emsg))) {
                    ToastUtils.showMessage(context, CommonUtil.splitString(error.emsg));
                }
            }
        });
    }

}
