/*
 * Collects small helpers used across the app: null-tolerant cancelling of animators and dialogs,
 * RecyclerView scroll hooks, time-based throttling and view conveniences. Each scroll helper
 * registers a new OnScrollListener, so calling one twice stacks two listeners on the same list.
 * Throttling keeps its last-run time in the per-object key/value store from SetTagAbleExtensionKt,
 * keyed by the receiver's hashCode plus an optional caller key, and clearMinimumInterval deletes
 * that entry.
 */
package com.lorvavik.jx.core.exts

import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import java.util.concurrent.atomic.AtomicInteger

const val  CLICK_OBJ = "_x-X_x-X-x-X-xx_x-XX_x_"



/**
 * Listeners are removed before cancel(), so the cancel and end callbacks it dispatches reach no
 * one; a null animator makes every step a no-op.
 */
fun ValueAnimator?.cancel2() {
    this?.removeAllUpdateListeners()
    this?.removeAllListeners()
    this?.cancel()

}

fun Dialog.dismiss2() {
    // Any exception thrown by dismiss() is caught and dropped.
    runCatching {
        this.dismiss()
    }

}

fun Dialog.cancel2() {
    runCatching {
        this.cancel()
    }
}





/**
 *滑动状态 向上
 */
fun RecyclerView.listenSlidingStateUp(block: () -> Unit): RecyclerView {
    // Fires on every onScrolled call with a positive dx or dy, so it runs many times during one
    // gesture; a call with both deltas zero triggers neither this nor listenSlidingStateDown.
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dx > 0 || dy > 0) {
                block()
            }
        }
    })
    return this
}

/**
 *滑动状态 向下 */
fun RecyclerView.listenSlidingStateDown(block: () -> Unit): RecyclerView {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dx < 0 || dy < 0) {
                block()
            }

        }
    })
    return this
}

fun RecyclerView.atTop(isVerticalLayout: Boolean = true): Boolean {
    // Direction -1 asks about scrolling toward the start, so true means no more content above, or
    // to the left for horizontal lists.
    return if (isVerticalLayout) !canScrollVertically(-1)
    else !canScrollHorizontally(-1)
}

fun RecyclerView.atBottom(isVerticalLayout: Boolean = true): Boolean {
    return if (isVerticalLayout) !canScrollVertically(1)
    else !canScrollHorizontally(1)
}

/**
 * 最后子view的位置
 */


fun RecyclerView.listenLastChildViewPosition(block: (position: Int) -> Unit):RecyclerView{

    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // getChildAt resolves to the RecyclerView receiver and takes its last attached
                // child.
                getChildAt(this@listenLastChildViewPosition.childCount-1)?.also {

                    val childAdapterPosition = this@listenLastChildViewPosition.getChildAdapterPosition(it)
                    // Skips a child with no adapter position (-1). The callback gets the distance
                    // to the end: with 20 items and the last child at position 17 it receives 3.
                    if (childAdapterPosition>-1){
                        val itemCount = this@listenLastChildViewPosition.adapter!!.itemCount

                         block( itemCount-childAdapterPosition)
                    }

                }


            }
        }
    )

    return this

}

/**
 * 绑定滑动后view的alpha属性

 */
fun RecyclerView.bindViewAlphaOnScroll(
    views: Array<View>,
    fullDistance: Int,
    block: ((Float) -> Unit)? = null
) {

    // Views start fully transparent and only appear as the accumulated offset grows.
    views.forEach { it.alpha = 0f }


    // Running offset shared with the ScrollPercentListener, which resets it to 0 whenever the list
    // is back at the top.
    val totalDy = AtomicInteger(0)

    // Maps the offset to alpha linearly and clamps it at 1: with fullDistance 200, an offset of 50
    // gives 0.25 and 300 gives 1; the optional block receives the same value.
    val callback: (Int) -> Unit = {

        var dis: Int = it

        var percentY: Float = dis.toFloat() / fullDistance

        if (percentY > 1) {
            percentY = 1f
        }

        views.forEach { it.alpha = percentY }
        block?.invoke(percentY)
    }
    addOnScrollListener(
        ScrollPercentListener(
            this,
            totalDy,
            callback
        )
    )
}


fun RecyclerView.listenScrollPercentBy(
    fullPercentValue: Int,
    block: (percent: Float) -> Unit
) {
    val totalDy = AtomicInteger(0)

    // Same clamped ratio as bindViewAlphaOnScroll, without touching views: fullPercentValue 400
    // and an offset of 100 give 0.25.
    val callback: (Int) -> Unit = {
        var percentY: Float = it.toFloat() / fullPercentValue

        if (percentY > 1) {
            percentY = 1f
        }

        block(percentY)
    }

    addOnScrollListener(
        ScrollPercentListener(
            this,
            totalDy,
            callback
        )
    )
}


/**
 * 绑定滑动y值
 */
fun RecyclerView.listenScrollY(
    block: (y: Int) -> Unit
) {
    // Offset captured by the listener's closure; it is re-zeroed only when a scroll-state change
    // happens while the list is at the top, so onScrolled alone keeps summing dy.
    var y = 0
    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (this@listenScrollY.atTop()) {
                    y = 0
                    block.invoke(0)
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                y += dy
                block.invoke(y)
            }
        }
    )
}


fun Any.runMinimumInterval(interval: Int, outKey: String? = null, block: () -> Unit) {
    // Mixing the receiver's hashCode with outKey lets different outKeys on one object throttle
    // independently; the timestamp is stored on the receiver through setKeyValue.
    val key = "${hashCode()}_${outKey ?: "__Yt8k_O9s8dF989sD_YU6d8fU"}"
    val lastTime = (getKeyValue(key) as? Long) ?: 0L

    val current = System.currentTimeMillis()
    // The time is saved only when block has run and returned: with interval 1000 and a last run at
    // t, a call at t+800 is dropped and one at t+1200 runs. If block throws, no time is saved.
    if (current - lastTime > interval) {
        block()
        setKeyValue(key, current)
    }
}


fun Any.clearMinimumInterval( outKey: String? = null) {
    val key = "${hashCode()}_${outKey ?: "__Yt8k_O9s8dF989sD_YU6d8fU"}"

    // Builds the same key as runMinimumInterval, so afterwards the next call runs at once because
    // the missing value reads as 0.
    removeKeyValue(key)
}


fun ViewGroup.inflateView(res: Int, attach: Boolean = false): View {
    // With attach false the parent only supplies layout params and the new root is returned
    // unattached; with true, inflate returns the parent instead of the new view.
    return LayoutInflater.from(context).inflate(res, this, attach)
}



/**
 * 限定间隔时间、防止多次进入
 * @param interval 最小点击间隔时间
 */
fun View.setOnClickListener2(interval: Int = 500, l: (View) -> Unit) {
    // Throttling state is shared by every ThrottledClickListener; see that class.
    setOnClickListener(ThrottledClickListener(interval, l))
}


fun View.expandTouchArea(size: Int) {
    val parent = parent
    val parentView = parent as? View
    // Posting defers reading the hit rect until after the pending layout pass; without a View
    // parent nothing happens.
    parentView?.post(object : Runnable {
        override fun run() {
            val rect = Rect()
            // getHitRect gives bounds in the parent's coordinates, which TouchDelegate expects;
            // each side then grows by size pixels.
            getHitRect(rect)
            rect.top -= size
            rect.bottom += size
            rect.left -= size
            rect.right += size
            // A parent holds one delegate, so this replaces any earlier one, including one set by
            // a sibling that also called expandTouchArea.
            parentView.touchDelegate = TouchDelegate(rect, this@expandTouchArea)
        }
    })
}




fun toastNetworkError() {
    ToastUtils.showNetworkError()
}

fun toastOnFailed(msg: String?) {
    // A null message falls back to the generic network-error toast.
    if (msg == null) {
        toastNetworkError()
    } else {
        ToastUtils.show(msg)
    }


}
