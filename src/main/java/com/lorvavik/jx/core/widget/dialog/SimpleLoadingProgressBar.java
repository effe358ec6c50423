/*
 * Image view whose drawable, when it is an Animatable, starts and stops with the view. Attaching a
 * visible view starts it and detaching stops it. Each setVisibility call starts it for VISIBLE and
 * stops it for any other value.
 */
package com.lorvavik.jx.core.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 一个简单的加载动画: its drawable animates while the view is attached and visible.
 */
public class SimpleLoadingProgressBar extends AppCompatImageView {

    public SimpleLoadingProgressBar(Context context) {
        super(context);
    }

    public SimpleLoadingProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A drawable that is not Animatable, or no drawable at all, is left alone, so a static image
     * works too.
     */
    private void start() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    private void stop() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that is invisible when attached stays stopped; a later setVisibility(VISIBLE)
        // starts it.
        if (getVisibility() == VISIBLE) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /**
     * A drawable set after the view became visible starts only on the next setVisibility(VISIBLE)
     * or on re-attach.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }
}
