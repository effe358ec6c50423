// Stand-in for SmartRefreshLayout 1.x: the callbacks shared by headers and footers, as the stand-in layout calls them.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Every method here but getView has a default body in this stub, whereas the library's interface
 * leaves them abstract for each header and footer to implement.
 */
public interface RefreshInternal {

    View getView();

    default SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    default void setPrimaryColors(int... colors) {
    }

    /** Called once the view has been laid out: height is its measured height, maxDragHeight the farthest it can be pulled. */
    default void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    /** Called on every change of the pull distance: percent is offset / height. */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /** Called when the finger is lifted beyond the trigger distance. */
    default void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** Called when refreshing or loading starts. */
    default void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** Called when refreshing or loading ends; returns how many milliseconds to wait before closing. */
    default int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    default void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    default boolean isSupportHorizontalDrag() {
        return false;
    }

    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
