/*
 * Wraps a centred loading dialog that is shown while images are compressed. The layout and
 * PickerDialogUtil's last argument depend on PickerConfigs.MOBIEL_CATE, which is read once, when
 * the dialog is built.
 */
package com.lorvavik.photopicker.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvavik.photopicker.R;
import com.lorvavik.photopicker.config.PickerConfigs;
import com.lorvavik.photopicker.util.PickerDialogUtil;

public class PickerCompressDialog {

    Activity context;
    private final PickerDialogUtil pickerDialogUtil;

    public PickerCompressDialog(Activity activity) {
        this.context = activity;
        // A value of 0 gives the phone layout with last argument 0. Any other value gives the
        // default layout with 0.5f.
        if (PickerConfigs.MOBIEL_CATE == 0) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.picker_dialog_loading_mobile, null);
            pickerDialogUtil = new PickerDialogUtil(context, dialogView, Gravity.CENTER, 0);

        } else {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.picker_dialog_loading, null);
            pickerDialogUtil = new PickerDialogUtil(context, dialogView, Gravity.CENTER, 0.5f);
        }
    }


    public void show() {
        pickerDialogUtil.show();
    }

    /**
     * Dismissal goes through PickerDialogUtil.cancel, the only close call this wrapper exposes.
     */
    public void dismiss() {
        pickerDialogUtil.cancel();
    }
}
