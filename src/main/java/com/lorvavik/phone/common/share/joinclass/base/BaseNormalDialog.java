/*
 * Base for dialogs that inflate a subclass layout into a window with an empty background and size
 * that window each time it is shown. onCreate inflates getLayoutId, sets it as content, then calls
 * initView, init and initListener in that order, so views exist before init runs. After
 * super.show(), show applies gravity, a width that is a fraction of the cached screen width,
 * wrap-content height, zero decor padding, optional animations and a 0.4 dim. Any click routed to
 * onClick closes the dialog.
 */
package com.lorvavik.phone.common.share.joinclass.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lorvavik.phone.common.share.joinclass.listener.IBaseDialog;

public abstract class BaseNormalDialog extends Dialog implements IBaseDialog,  View.OnClickListener{

    protected Context mContext;
    protected View mRootView;
    public BaseNormalDialog(@NonNull Context context) {
        super(context);
        this.mContext=context;
    }

    public BaseNormalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
    }
    protected abstract int getLayoutId();
    protected void initView() {}
    protected abstract void init();
    protected void initListener() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A BitmapDrawable with no bitmap draws nothing, so the inflated layout supplies the
        // visible background.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        mRootView=LayoutInflater.from(mContext).inflate(getLayoutId(),null);
        setContentView(mRootView);
        initView();
        init();
       initListener();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so on the first show onCreate has already set the content
        // before the sizing is applied.
        setDialogParams();
    }
    private void setDialogParams() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = getGravity();
        // The product is truncated to int; for example, a 1080 px screen at 0.9 gives 972 px.
        params.width = (int) (getScreenWidth() * getScreenWidthProportion());
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Zero means no custom animation, so the window's animation style is left unchanged.
        if (getWindowAnimations() != 0) {
            getWindow().setWindowAnimations(getWindowAnimations());
        }
        float winBrightness=0.4f;
        params.dimAmount = winBrightness;

        getWindow().setAttributes(params);

    }
    protected float getScreenWidthProportion() {
        return 0.9f;
    }
    protected float getVerticalMovement() {
        return 0f;
    }
    @Override
    public void showDialog() {
        show();
    }

    @Override
    public void hideDialog() {
        dismiss();
    }

    @Override
    public boolean isDialogShowing() {
        return isShowing();
    }

    @Override
    public void onClick(View v) {
        hideDialog();
    }
    private int screenWidth;

    public int getScreenWidth() {
        // The first measured width is cached, and later calls reuse it even if the display
        // changes.
        if (screenWidth != 0) {
            return screenWidth;
        }

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;

        return screenWidth;
    }
    protected int getGravity() {
        return Gravity.CENTER;
    }


    protected int getWindowAnimations() {
        return 0;
    }
}
