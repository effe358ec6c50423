/*
 * Callback contract for TouchPanel; every method has an empty default, so listeners override only
 * what they need. Sliding distances are per-event deltas, with positive meaning right or down.
 */
package yzx.video.tiny.core.widget

import android.graphics.PointF

interface TouchPanelEvent {

    /**
     * 轻触板事件：点击事件
     */
    fun onClick(downPoi: PointF) {}

    /**
     * 轻触板事件：水平滑动
     *
     * @param distance 本次滑动的增量距离，正值为右滑，负值为左滑
     */
    fun onSlidingHorizontal(downPoi: PointF, distance: Float) {}

    /**
     * 轻触板事件：垂直滑动
     *
     * @param distance 本次滑动的增量距离，正值为下滑，负值为上滑
     */
    fun onSlidingVertical(downPoi: PointF, distance: Float) {}

    /**
     * 轻触板事件：双击事件
     */
    fun onDoubleClick(downPoi: PointF) {}

    /**
     * 轻触板事件：滑动后手指离开屏幕进行确认
     */
    fun onSlidingUp(isCancelEvent: Boolean) {}
}
