/*
 * A singleton like the plain loading dialog but with the text_common_loading layout. Each show()
 * replaces any dialog that is still showing.
 */
package com.lorvavik.jx.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.lorvavik.jx.core.R;
import com.lorvavik.jx.core.utils.AppManager;

public class OkayTextLoadingDialog {

    private static OkayTextLoadingDialog instance = new OkayTextLoadingDialog();

    private OkayTextLoadingDialog(){

    }

    public static OkayTextLoadingDialog getInstance(){
        if(instance ==  null){
            instance = new OkayTextLoadingDialog();
        }
        return instance;
    }

    private Dialog mDialog = null;

    public void show(Context context) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // The context argument is not used here. The dialog is built on the last activity that
        // AppManager tracks, and nothing is shown if that activity is null or finishing.
        Activity lastActivity = AppManager.getAppManager().getLastActivity();
        if (lastActivity == null || lastActivity.isFinishing()) {
            return;
        }
        mDialog = XDialog.buildSucDialog(lastActivity, R.layout.text_common_loading);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
