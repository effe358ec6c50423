/*
 * Wraps a ViewPager (the first child) in a horizontal LinearLayout and appends a loading spinner
 * after it, so a leftward drag on the pager's last page scrolls the wrapper and reveals the
 * spinner. onInterceptTouchEvent decides per gesture whether to take the touch, and onTouchEvent
 * then scrolls the wrapper at half finger speed. On release past the spinner's width the wrapper
 * settles at the loading position, sets isLoading and runs onLoadingListener. Otherwise it
 * animates back to zero. Callers end a load with setLoadingCompleteState, and touches are dropped
 * while a settle animation runs.
 */
package com.lorvavik.jx.libmiddle.fragments.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvavik.jx.core.widget.dialog.SimpleLoadingProgressBar;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.fragments.util.ViewUtil;

public class ViewPagerRightRefreshWrapper extends LinearLayout {
    private ViewPager viewPager;

    /**
     * downP is the gesture's start point for the slop and direction test; lastPoint is the
     * previous move point, used for incremental scrolling.
     */
    private PointF downP = new PointF();
    private PointF lastPoint = new PointF();
    /**
     * Per-gesture decisions, reset on ACTION_DOWN; once either is set, later moves of the same
     * gesture skip the slop test.
     */
    private boolean hasGiveUpIntercept = false, hasSureIntercept = false;
    /**
     * Read lazily on the first intercept; zero means not yet loaded.
     */
    private int touchSlop;
    private SimpleLoadingProgressBar progressBar;
    private boolean isLoading = false;
    private boolean enable = true;
    /**
     * The running settle animation, or null once cancelled or finished.
     */
    private ValueAnimator anim;
    /**
     * Run from onTouchEvent when a release starts loading, only on the change from not loading to
     * loading.
     */
    public Runnable onLoadingListener;

    public ViewPagerRightRefreshWrapper(Context context) {
        super(context);
    }

    public ViewPagerRightRefreshWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOrientation(LinearLayout.HORIZONTAL);

        // Requires the layout to declare a ViewPager as the first child; onFinishInflate runs
        // after children are inflated, so the spinner added below lands after the pager.
        viewPager = (ViewPager) getChildAt(0);

        progressBar = new SimpleLoadingProgressBar(getContext());
        // The spinner is a 70dp square, and its width doubles as the scroll distance that triggers
        // loading (see getMinLoadingLen).
        int pxSize = SizeComomUtils.Dp2Px(getContext(), 70);
        int padding = SizeComomUtils.Dp2Px(getContext(), 15);
        progressBar.setPadding(padding, padding, padding, padding);

        LayoutParams layoutParams = new LayoutParams(pxSize, pxSize);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(progressBar, layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every event of the gesture, including ACTION_DOWN, so neither the
        // wrapper nor the pager reacts until the animation ends.
        if(anim != null && anim.isRunning()) return false;

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(enable) {
            if(touchSlop == 0) {
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            }

            PagerAdapter pagerAdapter = viewPager.getAdapter();
            if(pagerAdapter == null) return false;
            if(pagerAdapter.getCount() == 0) return false;

            // only intercept when the last page is shown
            if(viewPager.getCurrentItem() + 1 < pagerAdapter.getCount()) return false;

            if(viewPager == null || progressBar == null) return false;
            if(viewPager.getVisibility() != VISIBLE) return false;

            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) return false;

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hasGiveUpIntercept = hasSureIntercept = false;

                    downP.x = ev.getRawX();
                    downP.y = ev.getRawY();
                    lastPoint.x = downP.x;
                    lastPoint.y = downP.y;

                    // If the spinner is already partly shown, the next move is taken over at once
                    // so the user can drag it back.
                    if (getScrollX() != 0)
                        hasSureIntercept = true;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (hasGiveUpIntercept) return false;
                    if (hasSureIntercept)
                        return true;

                    float curX = ev.getRawX();
                    float curY = ev.getRawY();

                    float dx = Math.abs(curX - downP.x);
                    float dy = Math.abs(curY - downP.y);
                    // Example with touchSlop 8: a move of dx 20, dy 5 to the left is intercepted,
                    // while dx 10, dy 12 counts as vertical and is left to the children for the
                    // rest of the gesture.
                    if (dx > touchSlop || dy > touchSlop) {
                        if (dy > dx) {
                            hasGiveUpIntercept = true;
                            return false;
                        }

                        // A positive difference means the finger moved right, toward earlier
                        // pages, which stays with the pager.
                        if (curX - downP.x > 0) {
                            hasGiveUpIntercept = true;
                            return false;
                        }

                        hasSureIntercept = true;
                        return true;
                    }
                    // Still inside the slop: no decision yet, so the child keeps the event through
                    // the final return false.
                    break;
                default:
                    // Up, cancel and other actions use LinearLayout's default interception.
                    return super.onInterceptTouchEvent(ev);
            }
        }

        return false;
    }

    public void setLoadingCompleteState(boolean hasSuccess) {
        // Success animates the spinner out of view; failure cancels any animation and snaps back
        // at once. Both clear isLoading.
        if(hasSuccess) {
            animToNoneStatePosition();
        }
        else {
            cancelAnim();

            scrollTo(0, 0);
        }

        isLoading = false;
    }

    public boolean isLoading() {
        return isLoading;
    }

    private int getMinLoadingLen() {
        // The width comes from the layout params set in onFinishInflate, so this must not run
        // before inflation finishes.
        return progressBar.getLayoutParams().width;
    }

    private void animToLoadingPosition() {
        cancelAnim();

        // Example: released at scroll 300 with a 210px spinner (70dp at 3x density), the wrapper
        // animates from 300 to 210 over 240ms.
        anim = ValueAnimator.ofInt(getScrollX(), getMinLoadingLen()).setDuration(240);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                 setScrollX((int) animation.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dropping the reference on end leaves anim null for dispatchTouchEvent and the
                // next cancelAnim.
                cancelAnim();
            }
        });
        anim.start();

    }

    private void animToNoneStatePosition() {
        cancelAnim();

        anim = ValueAnimator.ofInt(getScrollX(), 0).setDuration(240);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScrollX((int) animation.getAnimatedValue());
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cancelAnim();
            }
        });

        anim.start();
    }

    private void cancelAnim() {
        if(anim == null) return;

        ViewUtil.cancel(anim);

        anim = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float curX = event.getRawX();
                // Halving gives drag resistance: a 40px leftward move scrolls 20px. A rightward
                // move gives a negative step that scrollTo clamps at zero.
                int dx = (int) (lastPoint.x - curX) / 2;
                scrollBy(dx, 0);

                // Saving the point means the next move scrolls only by its own delta.
                lastPoint.x = curX;
                lastPoint.y = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // The scroll must exceed the spinner width strictly; exactly equal animates back
                // to zero.
                if(getScrollX() > getMinLoadingLen()) {
                    animToLoadingPosition();

                    // The previous state is kept so a release while already loading re-settles
                    // without calling the listener again.
                    boolean changeFlag = isLoading;

                    isLoading = true;

                    if(onLoadingListener != null && !changeFlag) {
                        onLoadingListener.run();
                    }
                }
                else {
                    animToNoneStatePosition();
                }
                break;
        }

        // Consuming every event keeps the following moves and the release of the gesture coming to
        // this view.
        return true;
    }

    public void enableLoading(boolean enable) {
        if(this.enable == enable) return;

        this.enable = enable;

        // Disabling hides the spinner with the closing animation and clears isLoading.
        if(!enable) {
            setLoadingCompleteState(true);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and setScrollX both pass through scrollTo, so this clamp stops every path from
        // scrolling left of the origin.
        if(x < 0) x = 0;

        super.scrollTo(x, y);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
