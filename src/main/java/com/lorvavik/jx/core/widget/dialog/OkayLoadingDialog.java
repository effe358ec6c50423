/*
 * A shared singleton that shows at most one loading dialog, built by XDialog.buildSucDialog from
 * common_loading. Each show() first dismisses a dialog that is still showing, then builds a fresh
 * one. dismiss() clears the reference so the next show starts clean.
 */
package com.lorvavik.jx.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.lorvavik.jx.core.R;
import com.lorvavik.jx.core.utils.AppManager;

public class OkayLoadingDialog {

    private static OkayLoadingDialog instance = new OkayLoadingDialog();

    public static OkayLoadingDialog getInstance(){
        if(instance ==  null){
            instance = new OkayLoadingDialog();
        }
        return instance;
    }

    protected Dialog mDialog = null;

    public void show(Context context) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // The guard checks the last activity that AppManager tracks, while the dialog is still
        // built from the passed context.
        Activity lastActivity = AppManager.getAppManager().getLastActivity();
        if (lastActivity == null || lastActivity.isFinishing()) {
            return;
        }

        mDialog = XDialog.buildSucDialog(context, R.layout.common_loading);
        try{
            mDialog.show();
        }catch (Exception e){
            //ignore
        }
    }

    public void show(Activity context) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // This overload checks the passed activity itself; a null or finishing one shows nothing.
        if (context == null || context.isFinishing()) {
            return;
        }

        mDialog = XDialog.buildSucDialog(context, R.layout.common_loading);
        try{
            mDialog.show();
        }catch (Exception e){
            //ignore
        }
    }
    public void dismiss() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {

            }
            mDialog = null;
        }
    }
}
