/*
 * Shows toasts with the custom layout_toast view and keeps only the latest one, since each
 * showToast() cancels the previous toast before showing a new one. Every public shortcut ends in
 * showToast(), which does nothing while canShowToast is false. Shortcuts that take no context use
 * AppContext.
 */
package com.lorvavik.jx.core.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavik.jx.core.R;
import com.lorvavik.jx.core.utils.AppContext;

public class ToastUtils {

    private static Toast toast;
    /**
     * Used only as the parent for inflating layout_toast, so that its layout parameters resolve;
     * the view is never attached to it.
     */
    private static final ViewGroup toastContainer = new FrameLayout(AppContext.getContext());

    /**
     * 是否显示toast
     */
    public static boolean canShowToast = true;

    public static void showNetworkError() {
        ToastUtils.show(AppContext.getContext(), "网络不给力");
    }

    public static void toastNoneCameraPermission() {
        ToastUtils.show("您已禁止授予OK学习机-家长端相机权限");
    }

    public static void toastNoneStoragePermission() {
        ToastUtils.show("您已禁止授予OK学习机-家长端存储权限");
    }

    public static void show(String msg, int gravity) {
        show(AppContext.getContext(), msg, gravity);
    }

    public static void show(String msg) {
        show(AppContext.getContext(), msg);
    }

    public static void show(int resid) {
        show(AppContext.getContext().getString(resid));
    }

    /**
     * time is passed to Toast.setDuration, so 0 and 1 match Toast.LENGTH_SHORT and LENGTH_LONG. A
     * gravity of -1 keeps the toast's default position.
     */
    public static void showToast(Context context, String msg, int time, int gravity) {

        if (!canShowToast) {
            return;
        }

        if (toast != null) {
            toast.cancel();
        }
        toast = make(context, msg, time, gravity);
        toast.show();
    }

    private static Toast make(Context context, String msg, int time, int gravity) {
        // The toast is built on the application context, so it holds no reference to the caller's
        // context.
        Toast toast = new Toast(context.getApplicationContext());
        LayoutInflater layoutInflater = LayoutInflater.from(context.getApplicationContext());
        View view = layoutInflater.inflate(R.layout.layout_toast, toastContainer, false);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(msg);
        toast.setView(view);
        // For example, show(ctx, msg, Gravity.CENTER) centres the toast with zero offset, while
        // show(ctx, msg) passes -1 and skips setGravity.
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.setDuration(time);
        return toast;
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, 0, -1);
    }

    public static void show(Context context, String msg, int gravity) {
        showToast(context, msg, 0, gravity);
    }

    public static void longToast(Context context, String msg) {
        showToast(context, msg, 1, -1);
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg, 0, -1);
    }
}
