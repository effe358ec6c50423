/*
 * Wraps a lazily created Dialog that shows the common_loading layout over an Activity. Settings
 * made before the first show() are kept in fields and applied when show() builds the dialog; after
 * that they go straight to the dialog. The inflated content view is kept and reused on each later
 * show(), and dismiss() swallows any exception it raises.
 */
package com.lorvavik.jx.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.jx.core.R;

public class LoadingDialog {
    private View contentView;
    private Activity activity;
    private Dialog dialog;
    private boolean cancelAble;
    private Runnable onCancelListener;

    public static LoadingDialog create(Activity activity, boolean cancelAble) {
        return new LoadingDialog(activity, cancelAble);
    }

    private LoadingDialog(Activity activity, boolean cancelAble) {
        this.activity = activity;
        this.cancelAble = cancelAble;
    }

    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
        if(dialog != null) {
            dialog.setCancelable(cancelAble);
        }
    }

    /**
     * A null listener is ignored, so it never clears one set earlier. Before the dialog exists the
     * listener is parked in a field, and show() replays it through this same method.
     */
    public void setOnCancelListener(Runnable listener) {
        if(listener == null) return;
        if(dialog == null) {
            onCancelListener = listener;
        } else {
            dialog.setOnCancelListener(di -> listener.run());
        }
    }

    public void show() {
        if(dialog == null) {
            dialog = new Dialog(activity, R.style.CustomGeneralDialog);
            dialog.setCancelable(cancelAble);

            //点击Dialog外部区域是否可以取消Dialog，默认可以
            dialog.setCanceledOnTouchOutside(false);

        }

        // This runs after the dialog has been created, so the call takes the direct branch.
        // Clearing the field stops the listener from being applied again on later shows.
        if(onCancelListener != null) {
            setOnCancelListener(onCancelListener);
            onCancelListener = null;
        }

        if(contentView == null) {
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
            contentView = LayoutInflater.from(activity).inflate(R.layout.common_loading, parent, false);
        }

        dialog.show();
        dialog.setContentView(contentView);
    }

    public void dismiss() {
        if(dialog != null) {
            try{
                dialog.dismiss();
            }catch (Exception dismExc)
            {
                // 处理执行了dismiss，但是页面已经关闭了
            }
        }
    }

    public boolean isShowing() {
        if(dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }
}
