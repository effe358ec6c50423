/*
 * An image-based progress bar that scales its drawable with FIT_XY to fill the view and picks an
 * animation drawable when it is constructed.
 */
package com.lorvavik.jx.core.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lorvavik.jx.core.R;
import com.lorvavik.ui.resouces.skin.SkinContext;

/**
 * 刷新进度条
 */
public class RefreshLoadingProgressBar extends SimpleLoadingProgressBar {
    public RefreshLoadingProgressBar(Context context) {
        super(context);
    }

    /**
     * Only this constructor runs init; the one-argument constructor keeps whatever the superclass
     * sets up.
     */
    public RefreshLoadingProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * With no attributes, or when the SimpleLoadingProgressBar_drawable attribute is absent
     * (resource id 0), the gray animation is used unless SkinContext.isRoleStudent() yields true.
     * A nonzero id from XML is used as is.
     */
    private void init(AttributeSet attrs){
        setScaleType(ImageView.ScaleType.FIT_XY);
        if(attrs == null){
            if (!SkinContext.isRoleStudent().invoke()) {
                setImageResource(R.drawable.animation_loading_gray); // 非学生端加载动画
            } else {
                setImageResource(R.drawable.animation_loading); // 学生端加载动画
            }
            return;
        }
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleLoadingProgressBar);
        int resId = array.getResourceId(R.styleable.SimpleLoadingProgressBar_drawable, 0);
        if (resId == 0) {
            if (!SkinContext.isRoleStudent().invoke()) {
                setImageResource(R.drawable.animation_loading_gray); // 非学生端加载动画
            } else {
                setImageResource(R.drawable.animation_loading); // 学生端加载动画
            }
        } else {
            setImageResource(resId);
        }
        // The array is recycled on both branches of the attribute path; the early return above
        // never obtained one.
        array.recycle();
    }
}
