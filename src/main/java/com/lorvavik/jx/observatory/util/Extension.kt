/*
 * Extension helpers for views: RecyclerView scroll listeners and edge checks, bulk visibility
 * changes, an error toast with a fallback, activity lookup, rounded-corner bitmaps, ancestor
 * checks and a per-object rate limiter. The rate limiter keeps its last-run times through
 * setKeyValue and getKeyValue on the receiver, so that state lives in the weak tag cache tied to
 * the receiver object.
 */
package com.lorvavik.jx.observatory.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.core.vedioplayer.NiceUtil
import com.lorvavik.jx.core.widget.dialog.ToastUtils

/**
 * 监听 RecyclerView 向上滚
 */
fun RecyclerView.listenSlidingStateUp(block: () -> Unit): RecyclerView {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Either axis counts, and the block fires on every qualifying scroll event, not once
            // per gesture.
            if (dx > 0 || dy > 0) {
                block()
            }
        }
    })
    return this
}

/**
 * 监听 RecyclerView 向下滚
 */
fun RecyclerView.listenSlidingStateDown(block: () -> Unit): RecyclerView {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dx < 0 || dy < 0) {
                block()
            }
        }
    })
    return this
}

/**
 * 监听最后一个item
 */
fun RecyclerView.listenLastChildViewPosition(block: (Int) -> Unit): RecyclerView {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The block gets the number of items from this last attached child to the end,
            // counting that child: with 20 items and position 17, it receives 3.
            val lastView = getChildAt(childCount - 1)
            if (lastView != null) {
                val position = getChildAdapterPosition(lastView)
                if (position > -1) {
                    // adapter!! throws if no adapter is set when a scroll event arrives.
                    val count = this@listenLastChildViewPosition.adapter!!.itemCount
                    block(count - position)
                }
            }
        }
    })
    return this
}

fun RecyclerView.atTop(isVerticalLayout: Boolean = true): Boolean {
    // If the view can't scroll by -1, nothing lies before the current offset, so the view is at
    // its start edge.
    return if (isVerticalLayout) !canScrollVertically(-1) else !canScrollHorizontally(-1)
}

fun RecyclerView.atBottom(isVerticalLayout: Boolean = true): Boolean {
    return if (isVerticalLayout) !canScrollVertically(1) else !canScrollHorizontally(1)
}

fun goneView(vararg views: View) {
    views.forEach { it.visibility = View.GONE }
}

fun visibleView(vararg views: View) {
    views.forEach { it.visibility = View.VISIBLE }
}

fun toastOnRequestedError(message: String?) {
    message?.let {
        // A null message falls back to the generic network error toast.
        ToastUtils.show(it)
    } ?: run { ToastUtils.showNetworkError() }
}

fun View.findActivity(): Activity? {
    return NiceUtil.scanForActivity(context)
}

fun View.isAttachedActivityFinished(): Boolean {
    // When no activity is found, the view is treated as not finishing.
    return findActivity()?.isFinishing ?: false
}

fun Bitmap.toCorner(radius: Float): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Starting fully transparent keeps the pixels outside the rounded rectangle clear.
    canvas.drawARGB(0, 0, 0, 0)

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rect = RectF()
    rect.left = 0f
    rect.top = 0f
    rect.right = canvas.width.toFloat()
    rect.bottom = canvas.height.toFloat()
    canvas.drawRoundRect(rect, radius, radius, paint)

    // SRC_IN keeps the source pixels only where the rounded rectangle was drawn, which clips the
    // image to rounded corners. The receiver is left as is, and a new ARGB_8888 bitmap is
    // returned.
    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
    canvas.drawBitmap(this, 0f, 0f, paint)
    return bitmap
}

fun View.hasParent(parent: View): Boolean {
    var p = this.parent
    while (p != null) {
        // Only ancestors along the ViewParent chain are checked, so a view passed as its own
        // parent gives false.
        if (p == parent) {
            return true
        }
        p = p.parent
    }
    return false
}

fun Any.runMinimumInterval(interval: Int, outKey: String? = null, block: () -> Unit) {
    // Without outKey, a fixed suffix is used, so all such calls on the same receiver share one
    // timer.
    val key = "${this.hashCode()}_${outKey ?: "__Yt8k_O9s8dF989sD_YU6d8fU"}"
    val lastRunTime = getKeyValue(key) as? Long ?: 0L
    val now = System.currentTimeMillis()

    // A missing timestamp reads as 0, so the first call runs. The comparison is strict: with
    // interval 500, a call exactly 500 ms later is skipped and one at 501 ms runs. The time is
    // stored after block returns, so a throwing block records nothing.
    if (now - lastRunTime > interval) {
        block()
        setKeyValue(key, now)
    }
}

fun Any.clearMinimumInterval(outKey: String? = null) {
    val key = "${this.hashCode()}_${outKey ?: "__Yt8k_O9s8dF989sD_YU6d8fU"}"
    // Dropping the timestamp lets the next runMinimumInterval with the same outKey run at once.
    removeKeyValue(key)
}
