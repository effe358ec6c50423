/*
 * Overlays a title bar on a single scrolling child and fades the bar in as the child scrolls down.
 * After inflation the child is found, the title bar is added on top, and a listener matched to the
 * child's type records a vertical scroll offset. Every update runs onScrollEvent, which maps that
 * offset to an alpha between 0 and 1 over uiInfo.distanceToShowTitle and then passes the raw
 * offset to uiInfo.scrollCallback.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.skin.SkinAbleFrameLayout
import java.util.concurrent.atomic.AtomicInteger

class ScrollTitleFadeLayout : SkinAbleFrameLayout {

    /**
     * This id is looked up first; if no view has it, the first child is used.
     */
    private val ID_CHILD = R.id.fadeLayoutChild
    private var child: View? = null

    /**
     * Created in code and added last in onFinishInflate, so it draws over the child.
     */
    val titleLayout = CommonTitleLayout(context)

    /**
     * Read on every scroll event; after changing these values, call notifyUI to apply them at
     * once.
     */
    val uiInfo = Info()

    /**
     * Last reported vertical offset of the child in pixels; it stays 0 until a listener reports.
     */
    private var currentChildScrollY = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Clickable, so touches on the title bar are consumed by it and not passed to the child
        // below.
        titleLayout.isClickable = true
    }


    /**
     * Reapplies alpha and the callback from the stored offset without waiting for a scroll.
     */
    fun notifyUI() {
        onScrollEvent()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            return
        }

        // Counted before the title bar is added, so the XML must declare exactly one child.
        if (childCount != 1) throw IllegalStateException(ScrollTitleFadeLayout::class.java.simpleName+ " should only hold one child")

        child = findViewById(ID_CHILD) ?: getChildAt(0)

        addView(titleLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        bindChildScrollEvent()
        // Applies the state for offset 0 at once, so the title starts transparent.
        onScrollEvent()
    }

    /**
     * Only these three child kinds are tracked; with any other child the offset stays 0 and the
     * title keeps its starting alpha.
     */
    private fun bindChildScrollEvent() {
        val theChild = child

        if (theChild is ObservatoryScrollView) {
            theChild.addObservatory(object : ObservatoryScrollView.ScrollObservatory{
                override fun onScrollChanged(scrollY: Int, dy: Int) {
                    currentChildScrollY = scrollY
                    onScrollEvent()
                }
            })
        } else if (theChild is RecyclerView) {
            // RecyclerView reports only deltas, so the offset is summed here; the AtomicInteger
            // serves as a mutable holder captured by the listener.
            val innerScrollTotalDY = AtomicInteger()
            theChild.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Once the list cannot scroll further up, the running sum is reset to 0.
                    if (!ViewCompat.canScrollVertically(child, -1)) {
                        currentChildScrollY = 0
                        innerScrollTotalDY.set(0)
                        onScrollEvent()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // For example, dy of 30 and then -10 gives an offset of 20.
                    innerScrollTotalDY.set(innerScrollTotalDY.get() + dy)
                    currentChildScrollY = innerScrollTotalDY.get()
                    onScrollEvent()
                }
            })
        } else if (theChild is ScrollYProvider) {
            theChild.scrollYListener = object : ScrollYListener {
                override fun onScroll(scrollY: Int) {
                    currentChildScrollY = scrollY
                    onScrollEvent()
                }
            }
        }
    }

    /**
     * Line, background and title always follow a; the menus follow it only when menuDoAlpha is set
     * and otherwise stay fully opaque.
     */
    private fun controlAlpha(a: Float) {
        val lineView = titleLayout.lineView
        val bgView = titleLayout.bgView
        val titleView = titleLayout.titleView
        val menu1View = titleLayout.menu1View
        val menu2View = titleLayout.menu2View
        val menu3View = titleLayout.menu3Size20Right15

        lineView.alpha = a
        bgView.alpha = a
        titleView.alpha = a

        if (uiInfo.menuDoAlpha) {
            menu1View.alpha = a
            menu2View.alpha = a
            menu3View.alpha = a
        } else {
            menu1View.alpha = 1f
            menu2View.alpha = 1f
            menu3View.alpha = 1f
        }
    }

    private fun onScrollEvent() {
        // A distance below 1, including the default 0, keeps the title transparent at every offset
        // and avoids dividing by zero.
        if (uiInfo.distanceToShowTitle < 1) {
            controlAlpha(0f)
        } else {
            if (currentChildScrollY >= uiInfo.distanceToShowTitle) {
                controlAlpha(1f)
            } else {
                // For example, an offset of 50 with a distance of 200 gives an alpha of 0.25.
                val alpha = currentChildScrollY * 1f / uiInfo.distanceToShowTitle
                controlAlpha(alpha)
            }
        }
        uiInfo.scrollCallback?.invoke(currentChildScrollY)
    }


    /**
     * Implemented by custom children that report their offset through one listener slot, which
     * this layout overwrites.
     */
    interface ScrollYProvider {
        var scrollYListener: ScrollYListener?
    }

    interface ScrollYListener {
        fun onScroll(scrollY: Int)
    }

    class Info {
        var distanceToShowTitle = 0
        var menuDoAlpha = false
        var scrollCallback: ((scrollY: Int) -> Unit)? = null
    }
}
