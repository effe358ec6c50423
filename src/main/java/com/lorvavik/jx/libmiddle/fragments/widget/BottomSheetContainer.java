/*
 * Drag-to-dismiss container for a bottom sheet's content. onInterceptTouchEvent claims a gesture
 * once the finger has passed the touch slop and is moving downward while the content reports it is
 * at its top. onTouchEvent then scrolls the container by each move's delta. On release it hands
 * off to onReadyDismiss if the pull exceeds 70 dp, or otherwise animates the scroll back to zero.
 * scrollTo keeps the offset at zero or below, and setInfo must be called before any touch arrives
 * because interception reads info.
 */
package com.lorvavik.jx.libmiddle.fragments.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.fragments.util.ViewUtil;

public class BottomSheetContainer extends FrameLayout {

    private final PointF downP = new PointF();
    private final PointF lastP = new PointF();
    /**
     * Set by the owner; when it is null, a drag past the threshold just springs back.
     */
    public Runnable onReadyDismiss;
    private int touchSlop;
    private boolean alreadyIntercept = false;
    /**
     * Latched once dismissal has been requested; from then on every touch is swallowed.
     */
    private boolean hasDismiss = false;
    private ValueAnimator anim;
    private BottomSheetDialog.BottomSheetInfo info;

    public BottomSheetContainer(@NonNull Context context) {
        super(context);
    }

    public BottomSheetContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInfo(BottomSheetDialog.BottomSheetInfo info) {
        this.info = info;
        addView(info.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hasDismiss) 
            return true;
        // Returning false while the spring-back runs rejects new gestures, so touch and the
        // animator never drive the scroll offset at the same time.
        if (anim != null && anim.isRunning()) return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Fetched lazily on the first intercept call and then cached.
        if (touchSlop == 0) touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downP.x = event.getRawX();
                downP.y = event.getRawY();
                lastP.x = downP.x;
                lastP.y = downP.y;
                // Each new gesture clears the latch and resets the delta baseline to the down
                // point.
                alreadyIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (alreadyIntercept) return true;
                float moveY = event.getRawY();
                float moveX = event.getRawX();
                float xOff = Math.abs(moveX - downP.x);
                float yOff = Math.abs(moveY - downP.y);
                if (xOff < touchSlop && yOff < touchSlop) {
                    return false;
                }
                // lastP is updated even when the gesture is not claimed, so the first delta that
                // onTouchEvent handles is measured from the latest intercepted position.
                float off = lastP.y - moveY;
                float offX = lastP.x - moveX;
                lastP.x = moveX;
                lastP.y = moveY;
                // A negative off means the finger moved down since the last event; only then, and
                // only with the content at its top, is the gesture taken from the child.
                if (info.subViewAtTop() && off < 0f) {
                    alreadyIntercept = true;
                    return true;
                }
                return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getRawY();
                float moveX = event.getRawX();
                float off = lastP.y - moveY;
                float offX = lastP.x - moveX;
                lastP.x = moveX;
                lastP.y = moveY;
                // A finger moving down 15 px gives off = -15, which scrolls to a more negative
                // offset and shows the content 15 px lower.
                scrollBy(0, (int) off);
                break;
            case MotionEvent.ACTION_UP:
                // Compares the pull distance with 70 dp. Any other action, including DOWN, is
                // consumed without effect.
                if (Math.abs(getScrollY()) > SizeComomUtils.Dp2Px(getContext(), 70)) {
                    if (onReadyDismiss != null) {
                        onReadyDismiss.run();
                        hasDismiss = true;
                    } else {
                        animBack();
                    }
                } else {
                    animBack();
                }
                break;
        }
        return true;
    }

    public void cancelAnim() {
        ViewUtil.cancel(anim);
        anim = null;
    }

    /**
     * Cancels any running animator, then animates scrollY from its current value back to 0 over
     * 200 ms.
     */
    private void animBack() {
        cancelAnim();
        anim = ValueAnimator.ofInt(getScrollY(), 0).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScrollY((Integer) animation.getAnimatedValue());
            }
        });
        anim.start();
    }

    private void animToDismiss() {
        cancelAnim();
        anim = ValueAnimator.ofInt(getScrollY(), -getHeight()).setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScrollY((Integer) animation.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    ((ViewGroup) parent.getParent()).removeView(parent);
                }
            }
        });
        anim.start();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps positive offsets to 0, so the content never rises above its resting position;
        // scrollBy also passes through here.
        if (y > 0) y = 0;
        super.scrollTo(x, y);
    }
}
