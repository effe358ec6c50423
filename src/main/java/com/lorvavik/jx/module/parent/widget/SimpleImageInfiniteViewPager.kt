package com.lorvavik.jx.module.parent.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

/**
 * An image banner that pages round and round: the adapter reports many pages and maps each to
 * `position % size`, starting in the middle so the user can swipe either way. With more than one
 * image it turns the page by itself every few seconds, pausing while touched, until
 * [cancelAutoScroll].
 */
class SimpleImageInfiniteViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    class ItemInfo {
        var imageUrl: String? = null
        var onClick: (() -> Unit)? = null
    }

    private val infos = ArrayList<ItemInfo>()
    private val handler = Handler(Looper.getMainLooper())
    private var autoScroll = false
    private val nextPage = object : Runnable {
        override fun run() {
            if (!autoScroll || infos.size < 2) return
            currentItem += 1
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL)
        }
    }

    fun setInfo(list: List<ItemInfo>) {
        infos.clear()
        infos.addAll(list)
        adapter = InfiniteAdapter()
        if (infos.size > 1) {
            // Starts on a page that shows the first image, far enough from both ends.
            val middle = PAGE_COUNT / 2
            setCurrentItem(middle - middle % infos.size, false)
            startAutoScroll()
        }
    }

    private fun startAutoScroll() {
        autoScroll = true
        handler.removeCallbacks(nextPage)
        handler.postDelayed(nextPage, AUTO_SCROLL_INTERVAL)
    }

    fun cancelAutoScroll() {
        autoScroll = false
        handler.removeCallbacks(nextPage)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (autoScroll) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> handler.removeCallbacks(nextPage)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    handler.removeCallbacks(nextPage)
                    handler.postDelayed(nextPage, AUTO_SCROLL_INTERVAL)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(nextPage)
        super.onDetachedFromWindow()
    }

    private inner class InfiniteAdapter : PagerAdapter() {
        override fun getCount(): Int = when {
            infos.isEmpty() -> 0
            infos.size == 1 -> 1
            else -> PAGE_COUNT
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val info = infos[position % infos.size]
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setOnClickListener { info.onClick?.invoke() }
            Glide.with(container.context).load(info.imageUrl).into(image)
            container.addView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    private companion object {
        const val PAGE_COUNT = 10000
        const val AUTO_SCROLL_INTERVAL = 4000L
    }
}
