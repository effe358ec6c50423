package com.lorvavik.photopicker.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog around the given view, placed by gravity, dimming what is behind it by dimAmount
 * (0 none, 1 black).
 */
public class PickerDialogUtil {

    private final Activity activity;
    private final Dialog dialog;

    public PickerDialogUtil(Activity activity, View contentView, int gravity, float dimAmount) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            window.setAttributes(params);
        }
    }

    public void show() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void cancel() {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
