/*
 * Static helpers for scroll-position checks, animator teardown, finding a view's activity, and a
 * translate-and-scale animation. The atTop overloads and atScrollTop report whether a scrolling
 * view is showing its very top. cancel strips an animator's listeners before stopping it.
 * animLayout moves a view's center toward a target point while scaling it to a target size; it is
 * driven by an AnimLayoutInfo that the caller fills in and may flag as cancelled while the
 * animation runs.
 */
package com.lorvavik.jx.libmiddle.fragments.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.core.widget.webview.base.ObservableBaseWebView;

public class ViewUtil {

    public static boolean atTop(WebView webView) {
        return webView.getScrollY() == 0;
    }

    public static boolean atTop(ObservableBaseWebView webView) {
        return webView.getScrollY() == 0;
    }

    public static boolean atTop(ScrollView scrollView) {
        return scrollView.getScrollY() == 0;
    }

    /**
     * Returns true when the list has no attached children. Returns false when the first attached
     * child is past adapter position 0. Otherwise it returns true only if that child sits flush at
     * the list's top edge, so a first item partly scrolled off (top -12) reports false.
     */
    public static boolean atScrollTop(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count == 0) return true;
        View child = recyclerView.getChildAt(0);
        int topVisibleIndex = recyclerView.getChildLayoutPosition(child);
        if (topVisibleIndex > 0) return false;
        return child.getTop() == 0;
    }

    /**
     * Listeners are removed before cancel() so that no cancel or end callbacks fire for this
     * teardown; a null animator is ignored.
     */
    public static void cancel(ValueAnimator va) {
        if (va == null) return;
        va.removeAllListeners();
        va.removeAllUpdateListeners();
        va.cancel();
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity turns up. Returns
     * null when the chain ends at a non-wrapper context without reaching one.
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        if (context instanceof Activity)
            return (Activity) context;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;

            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Expects the scroll view's first child to be a LinearLayout; any other type throws
     * ClassCastException. Scanning from the last child back, it returns the first one whose top is
     * at or above the scroll offset, i.e. the child under the top edge. With tops 0, 300 and 600
     * and scrollY 450, it returns the child at 300; it returns null if none qualifies.
     */
    public static View getScrollViewShowingFirstChild(ScrollView scrollView) {
        LinearLayout group = (LinearLayout) scrollView.getChildAt(0);
        int scrollY = scrollView.getScrollY();
        for (int i = group.getChildCount() - 1; i >= 0; --i) {
            View child = group.getChildAt(i);
            if (child.getTop() <= scrollY)
                return child;
        }
        return null;
    }

    /**
     * Moves info.view's center toward (targetCenterX, targetCenterY) and scales it toward
     * targetWidth by targetHeight, using only translation and scale, so layout is untouched. The
     * start center is read in the coordinate space chosen by relativeType, so the target must be
     * given in that same space. Any other relativeType throws IllegalStateException.
     */
    public static void animLayout(final AnimLayoutInfo info) {
        int fromX, fromY;
        if (info.relativeType == AnimLayoutInfo.relative_parent) {
            // Addition binds tighter than the shift, so this is (left + right) / 2, the center in
            // parent coordinates.
            fromX = info.view.getLeft() + info.view.getRight() >> 1;
            fromY = info.view.getTop() + info.view.getBottom() >> 1;
        } else if (info.relativeType == AnimLayoutInfo.relative_window) {
            int location[] = new int[2];
            info.view.getLocationInWindow(location);
            // (2 * x + width) / 2 gives the center; x 40 and width 100 give 90.
            fromX = location[0] + location[0] + info.view.getWidth() >> 1;
            fromY = location[1] + location[1] + info.view.getHeight() >> 1;
        } else if (info.relativeType == AnimLayoutInfo.relative_screen) {
            int location[] = new int[2];
            info.view.getLocationOnScreen(location);
            fromX = location[0] + location[0] + info.view.getWidth() >> 1;
            fromY = location[1] + location[1] + info.view.getHeight() >> 1;
        } else {
            throw new IllegalStateException("no relative");
        }
        final int toX = info.targetCenterX;
        final int toY = info.targetCenterY;
        // Factors are relative to the current size: width 200 and targetWidth 100 give 0.5. A zero
        // width or height yields an infinite or NaN factor.
        final float targetWidthScale = info.targetWidth * 1f / info.view.getWidth();
        final float targetHeightScale = info.targetHeight * 1f / info.view.getHeight();
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(info.duration);
        final int finalFromX = fromX;
        final int finalFromY = fromY;
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Setting info.cancel mid-run stops at the next frame and leaves the view where
                // the last frame put it; listeners go first so onEnd is not called.
                if (info.cancel) {
                    anim.removeAllUpdateListeners();
                    anim.removeAllListeners();
                    anim.cancel();
                } else {
                    float per = (Float) animation.getAnimatedValue();
                    info.view.setTranslationX(per * (toX - finalFromX));
                    info.view.setTranslationY(per * (toY - finalFromY));
                    // Scale moves linearly from 1 to the target factor: with factor 0.5, per 0.5
                    // gives 0.75.
                    info.view.setScaleX(per * (targetWidthScale - 1f) + 1f);
                    info.view.setScaleY(per * (targetHeightScale - 1f) + 1f);
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onEnd is skipped whenever cancel is set by the time the animation ends, even if
                // it was set after the last frame.
                if (info.onEnd != null && !info.cancel) {
                    info.onEnd.run();
                }
            }
        });
        if (info.interpolator != null) {
            anim.setInterpolator(info.interpolator);
        }
        // If cancel is already set before this call, nothing starts and the attached listeners
        // never fire.
        if (!info.cancel) {
            anim.start();
        }
    }

    /**
     * Parameters for animLayout. cancel is read on every frame and at the end, so the caller keeps
     * this object in order to abort the animation.
     */
    public static class AnimLayoutInfo {
        public static final int relative_parent = 1;
        public static final int relative_window = 2;
        public static final int relative_screen = 3;
        public boolean cancel = false;
        public int relativeType = relative_parent;
        public View view;
        public int targetCenterX;
        public int targetCenterY;
        public int targetWidth;
        public int targetHeight;
        public int duration;
        public Runnable onEnd;
        public Interpolator interpolator;
    }
}
