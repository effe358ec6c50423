/*
 * Lays out children left to right in rows and wraps to a new row when the next child does not fit
 * in the remaining width. Children using the nested LayoutParams get a width that is a fraction of
 * this layout's width. Measure and layout share one row-walking routine, computeHeight: during
 * measure it only returns the total height, and during layout it also places each child.
 */
package com.lorvavik.ui.resouces.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>文件描述：流式布局<p>
 */
public class FitDownLayout extends ViewGroup {


    public FitDownLayout(Context context) {
        super(context);
    }

    public FitDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // The width is rounded to nearest, so 1080 × 0.3 + 0.5 = 324.5 truncates to 324.
                // Children with other params types keep their own width.
                params.width = (int) (width * params.widthPercent + 0.5f);
            }
        }

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        final int height = computeHeight(width, false);
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        computeHeight(width, true);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private int computeHeight(int width, boolean layout) {

        if (width <= 0) {
            return 0;
        }

        int count = getChildCount();

        int x = 0;
        int y = 0;
        int row = 0;
        int rowLast = 0;
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            int width2 = child.getMeasuredWidth();
            int height2 = child.getMeasuredHeight();
            // A zero measured size falls back to the width or height from the child's layout
            // params.
            if (width2 == 0) {
                width2 = child.getLayoutParams().width;
            }
            if (height2 == 0) {
                height2 = child.getLayoutParams().height;
            }
            // 回到起点
            if (width2 > width - x) {
                x = 0;
                if (index != 0) {
                    y += rowLast;
                }
                rowLast = 0;
                if (layout) {
                    child.layout(x, y, x + width2, y + height2);
                }
                x += width2;
            } else {
                if (layout) {
                    child.layout(x, y, x + width2, y + height2);
                }
                x += width2;
            }
            rowLast = Math.max(rowLast, height2);
        }
        return y + rowLast;
    }


    public static class LayoutParams extends ViewGroup.LayoutParams {
        private float widthPercent;

        public LayoutParams(float widthPercent, int height) {
            super(0, height);
            this.widthPercent = widthPercent;
            // The range check runs after the fields are set, and a value outside 0 to 1 throws.
            if (widthPercent < 0 || widthPercent > 1f) {
                throw new IllegalStateException("widthPercent should between 0 - 1");
            }
        }
    }
}
