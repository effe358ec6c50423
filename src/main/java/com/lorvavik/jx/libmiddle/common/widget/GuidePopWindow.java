package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * A guide picture that pops up next to what it points at; a tap anywhere closes it.
 */
public class GuidePopWindow extends PopupWindow {

    private final ImageView imageView;

    public GuidePopWindow(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setDrawable(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    /** The picture's width in px; its height follows the picture's proportions. */
    public void setImageWidth(int width) {
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setWidth(width);
    }
}
