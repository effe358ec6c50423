// Stand-in for SmartRefreshLayout 1.x: a pull-to-refresh layout with a header above and a footer below its content, refresh and load-more callbacks.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Pulling the content down past the header's height and letting go starts a refresh; pulling it up
 * past the footer's height at the end of the content starts a load-more. Both stay open until
 * finishRefresh / finishLoadmore. The header and footer move with the content.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;
    private static final int DEFAULT_TRIGGER_DP = 60;

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreater sFooterCreater;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContentView;
    private boolean mHeaderInitialized;
    private boolean mFooterInitialized;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore = true;
    private boolean mEnableLoadmoreWhenContentNotFull = false;
    private boolean mFooterFollowWhenNoMoreData = false;
    private boolean mFooterFollowWhenLoadFinished = false;
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mDraggingDown;

    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = this::checkAutoLoadmore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // region default header and footer

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
        sHeaderCreator = null;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
        sFooterCreator = null;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
        sHeaderCreater = null;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
        sFooterCreater = null;
    }

    // endregion

    // region children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any number of children is accepted here without a check, whereas the library's layout
        // throws a RuntimeException when it finds more than three.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (count > 1 && i == 0 && child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (count > 1 && i == count - 1 && child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no creator set, this stub adds no header or footer at all, whereas the library
        // falls back to its own built-in default header and footer views.
        if (mRefreshHeader == null) {
            RefreshHeader header = null;
            if (sHeaderCreator != null) {
                header = sHeaderCreator.createRefreshHeader(getContext(), this);
            } else if (sHeaderCreater != null) {
                header = sHeaderCreater.createRefreshHeader(getContext(), this);
            }
            if (header != null) {
                setRefreshHeader(header);
            }
        }
        if (mRefreshFooter == null) {
            RefreshFooter footer = null;
            if (sFooterCreator != null) {
                footer = sFooterCreator.createRefreshFooter(getContext(), this);
            } else if (sFooterCreater != null) {
                footer = sFooterCreater.createRefreshFooter(getContext(), this);
            }
            if (footer != null) {
                setRefreshFooter(footer);
            }
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void ensureContent() {
        if (mContentView != null && mContentView.getParent() == this) {
            return;
        }
        mContentView = null;
        for (int i = 0; i < getChildCount() && mContentView == null; i++) {
            View child = getChildAt(i);
            if (!isHeaderOrFooter(child)) {
                mContentView = child;
            }
        }
    }

    private boolean isHeaderOrFooter(View child) {
        return (mRefreshHeader != null && mRefreshHeader.getView() == child)
                || (mRefreshFooter != null && mRefreshFooter.getView() == child);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null && mRefreshHeader.getView() != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mHeaderInitialized = false;
        if (header != null) {
            View view = header.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null && mRefreshFooter.getView() != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mFooterInitialized = false;
        if (footer != null) {
            View view = footer.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(mNoMoreData);
        }
        return this;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    // endregion

    // region measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureContent();
        int contentWidth = 0;
        int contentHeight = 0;
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isHeaderOrFooter(child)) {
                int widthSpec = getChildMeasureSpec(widthMeasureSpec, horizontalPadding, LayoutParams.MATCH_PARENT);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                LayoutParams lp = child.getLayoutParams();
                if (lp != null && lp.height > 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                }
                child.measure(widthSpec, heightSpec);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(
                resolveSize(Math.max(contentWidth + horizontalPadding, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        if (mRefreshHeader != null && !mHeaderInitialized) {
            mHeaderInitialized = true;
            mRefreshHeader.onInitialized(mKernel, headerHeight(), maxDrag(headerHeight()));
        }
        if (mRefreshFooter != null && !mFooterInitialized) {
            mFooterInitialized = true;
            mRefreshFooter.onInitialized(mKernel, footerHeight(), maxDrag(footerHeight()));
        }
    }

    private int headerHeight() {
        return triggerHeight(mRefreshHeader);
    }

    private int footerHeight() {
        return triggerHeight(mRefreshFooter);
    }

    private int triggerHeight(RefreshInternal internal) {
        int height = internal == null ? 0 : internal.getView().getMeasuredHeight();
        if (height <= 0) {
            height = (int) (DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density + 0.5f);
        }
        return height;
    }

    private static int maxDrag(int height) {
        return height * 2;
    }

    // endregion

    // region touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return isEnabled() && (mEnableRefresh || mEnableLoadmore);
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !tryStartDrag(ev)) {
                    return true;
                }
                drag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return mDragging;
        }
    }

    private boolean tryStartDrag(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx) || mState != RefreshState.None) {
            return false;
        }
        if (dy > 0 && canPullDown(ev)) {
            mDraggingDown = true;
        } else if (dy < 0 && canPullUp(ev)) {
            mDraggingDown = false;
        } else {
            return false;
        }
        mDragging = true;
        mDragStartY = mDownY + (dy > 0 ? mTouchSlop : -mTouchSlop);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private boolean canPullDown(MotionEvent ev) {
        return isEnabled() && mEnableRefresh && mContentView != null
                && !canScroll(mContentView, -1, ev.getX(), ev.getY());
    }

    private boolean canPullUp(MotionEvent ev) {
        if (!isEnabled() || !mEnableLoadmore || mContentView == null) {
            return false;
        }
        if (mNoMoreData && !mFooterFollowWhenNoMoreData && !mFooterFollowWhenLoadFinished) {
            return false;
        }
        if (canScroll(mContentView, 1, ev.getX(), ev.getY())) {
            return false;
        }
        boolean contentFull = canScroll(mContentView, -1, ev.getX(), ev.getY());
        return contentFull || mEnableLoadmoreWhenContentNotFull;
    }

    /** Whether the view, or a descendant under the touch point, can still scroll in the direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x + view.getScrollX() - view.getLeft() - view.getTranslationX();
            float localY = y + view.getScrollY() - view.getTop() - view.getTranslationY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScroll(child, direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void drag(float y) {
        float distance = (y - mDragStartY) * DRAG_RATE;
        if (mDraggingDown) {
            int height = headerHeight();
            int spinner = (int) Math.max(0, Math.min(distance, maxDrag(height)));
            moveSpinner(spinner, true);
            setState(spinner >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int height = footerHeight();
            int spinner = (int) Math.min(0, Math.max(distance, -maxDrag(height)));
            moveSpinner(spinner, true);
            boolean canLoad = !mNoMoreData && -spinner >= height;
            setState(canLoad ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mRefreshHeader != null) {
                mRefreshHeader.onReleased(this, headerHeight(), maxDrag(headerHeight()));
            }
            animateSpinner(headerHeight(), this::startRefreshing);
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mRefreshFooter != null) {
                mRefreshFooter.onReleased(this, footerHeight(), maxDrag(footerHeight()));
            }
            animateSpinner(-footerHeight(), this::startLoading);
        } else if (mState == RefreshState.PullDownToRefresh) {
            setState(RefreshState.PullDownCanceled);
            animateSpinner(0, () -> setState(RefreshState.None));
        } else if (mState == RefreshState.PullUpToLoad) {
            setState(RefreshState.PullUpCanceled);
            animateSpinner(0, () -> setState(RefreshState.None));
        } else {
            animateSpinner(0, null);
        }
    }

    // endregion

    // region spinner and state

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        if (mContentView != null) {
            mContentView.setTranslationY(spinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(Math.max(spinner, 0));
            if (spinner >= 0) {
                int height = headerHeight();
                mRefreshHeader.onMoving(dragging, spinner / (float) height, spinner, height, maxDrag(height));
            }
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(spinner, 0));
            if (spinner <= 0) {
                int height = footerHeight();
                mRefreshFooter.onMoving(dragging, -spinner / (float) height, -spinner, height, maxDrag(height));
            }
        }
    }

    private void animateSpinner(int target, Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            mAnimator = null;
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null && mRefreshFooter != mRefreshHeader) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefreshing() {
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, headerHeight(), maxDrag(headerHeight()));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoading() {
        setState(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, footerHeight(), maxDrag(footerHeight()));
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private void checkAutoLoadmore() {
        if (mEnableAutoLoadmore && mEnableLoadmore && !mNoMoreData && mState == RefreshState.None
                && mContentView != null && isShown()
                && !mContentView.canScrollVertically(1) && mContentView.canScrollVertically(-1)) {
            setState(RefreshState.ReleaseToLoad);
            animateSpinner(-footerHeight(), this::startLoading);
        }
    }

    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        post(() -> {
            if (mState != RefreshState.PullDownToRefresh) {
                return;
            }
            setState(RefreshState.ReleaseToRefresh);
            animateSpinner(headerHeight(), this::startRefreshing);
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            int wait = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, true);
            setState(RefreshState.RefreshFinish);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(wait, 0));
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadMore(0, true, false);
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    public SmartRefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        postDelayed(() -> {
            if (mState != RefreshState.Loading) {
                if (noMoreData) {
                    setNoMoreData(true);
                }
                return;
            }
            int wait = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(this, success);
            setState(RefreshState.LoadFinish);
            postDelayed(() -> animateSpinner(0, () -> {
                setState(RefreshState.None);
                if (noMoreData) {
                    setNoMoreData(true);
                }
            }), Math.max(wait, 0));
        }, Math.max(delayed, 0));
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    // endregion

    // region listeners

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mLoadMoreListener = null;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mLoadmoreListener = null;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        mLoadMoreListener = null;
        return this;
    }

    // endregion

    // region switches

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        mEnableLoadmore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        return setEnableLoadmore(enabled);
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enabled) {
        mEnableAutoLoadmore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enabled) {
        mEnableLoadmoreWhenContentNotFull = enabled;
        return this;
    }

    /** Kept for the callers; this layout never bounces the content after a fling. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    /** With no more data, the footer can still be pulled into view (it never starts a load). */
    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    // endregion
}
