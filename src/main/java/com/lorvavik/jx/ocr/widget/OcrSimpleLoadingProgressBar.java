/*
 * Image view that shows a loading drawable, optionally on a grey rounded-rectangle background. XML
 * attributes can supply the drawable and the background flag. Without them, a built-in animation
 * is used and the background is on. Animation starts when the view is attached or made visible,
 * and stops when it is detached or hidden.
 */
package com.lorvavik.jx.ocr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorvavik.jx.ocr.R;

/**
 * 一个简单的加载动画
 */
public class OcrSimpleLoadingProgressBar extends AppCompatImageView {

    /**
     * Defaults to true and is changed only from the XML attribute.
     */
    private boolean showBG = true;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public OcrSimpleLoadingProgressBar(Context context) {
        super(context);
        init(null);
    }

    public OcrSimpleLoadingProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The padding insets the drawable, while the background in onDraw spans the full view.
        int padding = UKt.dp2px(getContext(), 8);
        setPadding(padding, padding, padding, padding);
        setScaleType(ImageView.ScaleType.FIT_XY);
        // A view created in code cannot read attributes, so it gets the default drawable.
        if (attrs == null) {
            setImageResource(R.drawable.ocr_anim_common_loading);
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.OcrSimpleLoadingProgressBar);
            showBG = typedArray.getBoolean(R.styleable.OcrSimpleLoadingProgressBar_showBG, true);
            int resId = typedArray.getResourceId(R.styleable.OcrSimpleLoadingProgressBar_drawable, 0);
            // A resource id of 0 means the attribute was not set.
            if (resId == 0) {
                setImageResource(R.drawable.ocr_anim_common_loading);
            } else {
                setImageResource(resId);
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showBG) {
            // The rectangle is rebuilt from the current size on each draw, so it follows any
            // resize.
            rect.left = 0f;
            rect.right = getWidth();
            rect.top = 0f;
            rect.bottom = getHeight();
            paint.setColor(Color.GRAY);
            canvas.drawRoundRect(rect, UKt.dp2px(getContext(), 4), UKt.dp2px(getContext(), 4), paint);
        }
        // Called after the background so the image is painted on top of it.
        super.onDraw(canvas);
    }

    private void start() {
        // Only an AnimationDrawable is animated. A custom drawable reference of any other type
        // is shown as a still image.
        AnimationDrawable animationDrawable = getDrawable() instanceof AnimationDrawable ? (AnimationDrawable) getDrawable() : null;
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    private void stop() {
        AnimationDrawable animationDrawable = getDrawable() instanceof AnimationDrawable ? (AnimationDrawable) getDrawable() : null;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, such as INVISIBLE or GONE, stops the animation.
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

}
