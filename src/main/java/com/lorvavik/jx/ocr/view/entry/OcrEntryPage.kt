/*
 * Builds a full-screen entry overlay from an inflated layout, attaches it to a caller-supplied
 * container, and slides its bottom panel in and out. Callers must call prepare once before show,
 * isShowing or hide; prepare wires the empty and retry buttons and starts the initial load once
 * the view has been laid out. Loading switches to the data layout, sizes the header image and
 * installs a pager whose page changes drive that image. The shared showing flag is checked again
 * inside layout and animation callbacks, so a late callback from an earlier show or hide cannot
 * undo a later call. Hidden means moved just past the screen's right edge, not removed from the
 * container.
 */
package com.lorvavik.jx.ocr.view.entry

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.widget.OcrSimpleLoadingProgressBar
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.bridge.ui.ErrorLayout
import com.lorvavik.phone.common.bridge.ui.MagicCommonAbnormalLayout
import java.io.Serializable

class OcrEntryPage(private val act: FragmentActivity) {

    /**
     * Each constant carries the Int that get returns: CLAP is 0 and JK is 1.
     */
    enum class Index(private val index: Int) : Serializable {

        INDEX_CLAP(0), INDEX_JK(1);

        fun get(): Int {
            return this.index
        }

    }

    /**
     * Set before any animation starts, so deferred listeners read the latest show or hide request.
     */
    internal var showing = false

    /**
     * The decor view is passed only to resolve layout params; with attachToRoot false the view
     * stays detached until show adds it.
     */
    private val contentView = act.let {
        LayoutInflater.from(it).inflate(R.layout.ocr_layout_entry_content, it.window.decorView as ViewGroup, false)
    }
    private val loadingLayout = contentView.findViewById<OcrSimpleLoadingProgressBar>(R.id.loadingLayout)
    private val errorLayout = contentView.findViewById<ErrorLayout>(R.id.errorLayout)
    private val emptyLayout = contentView.findViewById<FrameLayout>(R.id.emptyLayout)
    private val dataLayout = contentView.findViewById<LinearLayout>(R.id.dataLayout)
    internal val bottomContentLayout: FrameLayout = contentView.findViewById(R.id.entryPageBottomContent)
    private val viewPager = contentView.findViewById<ViewPager>(R.id.viewPager)
    private val dataTopImageView = contentView.findViewById<TwoLayerFadeImageView>(R.id.dataTopImageView)

    private val flTopContainer = contentView.findViewById<FrameLayout>(R.id.fl_top_container)

    private val model = OcrEntryModel2()

    private var prepared = false

    /**
     * Becomes true when the first loadInit runs from prepare; reloadJk does nothing until then.
     */
    private var loadInitialized = false

    internal var callback: OcrEntryCallback? = null

    fun prepare(callback: OcrEntryCallback) {
        // A second call throws IllegalStateException.
        check(!prepared) { "只能调用该方法一次" }
        prepared = true
        this.callback = callback

        contentView.findViewById<MagicCommonAbnormalLayout>(R.id.realEmptyView).setButton1(true, "我知道了") {
            act.finish()
        }
        contentView.findViewById<ErrorLayout>(R.id.errorLayout).components.retryButton.setOnClickListener2 {
            loadInit()
        }

        // The page starts hidden off-screen even before it is attached.
        setContentViewVisibility(false)

        // A freshly inflated, unattached view is not laid out, so the listener branch usually
        // runs, loading after show attaches the view and layout completes. The listener removes
        // itself so the load runs only once.
        if (ViewCompat.isLaidOut(contentView) && !contentView.isLayoutRequested) {
            loadInitialized = true
            loadInit()
        } else {
            contentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)

                    loadInitialized = true
                    loadInit()
                }
            })
        }

        contentView.setOnClickListener2 {
            OcrEntryCloseListener(callback).invoke(it)
        }
    }

    fun show(container: ViewGroup) {
        check(prepared)
        if (showing) {
            return
        }
        showing = true
        // Attached on the first show only; later shows reuse the same view and container.
        if (contentView.parent == null) {
            container.addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        setContentViewVisibility(true)
        // Cancels any running hide slide and drops its end listener, so that listener cannot hide
        // the content after this re-show.
        bottomContentLayout.animate().setListener(null).cancel()
        // Kept transparent until the panel's height is known and it can start below its final
        // spot.
        bottomContentLayout.alpha = 0f
        if (ViewCompat.isLaidOut(bottomContentLayout) && !bottomContentLayout.isLayoutRequested) {
            if (showing) {
                bottomContentLayout.alpha = 1f
                // With a height of 300, the panel jumps to translationY 300 and slides up to 0. At
                // height 0 there is nothing to slide, so it just becomes opaque.
                if (bottomContentLayout.height > 0) {
                    bottomContentLayout.translationY = bottomContentLayout.height.toFloat()
                    bottomContentLayout.animate().setListener(null).translationY(0f).start()
                }
            }
        } else {
            // Layout is pending, so the same slide-in runs after the next layout pass, only if
            // hide was not called in between.
            bottomContentLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)

                    if (showing) {
                        bottomContentLayout.alpha = 1f
                        if (bottomContentLayout.height > 0) {
                            bottomContentLayout.translationY = bottomContentLayout.height.toFloat()
                            bottomContentLayout.animate().setListener(null).translationY(0f).start()
                        }
                    }
                }
            })
        }
    }

    fun isShowing(): Boolean {
        check(prepared)
        return showing
    }

    fun hide() {
        check(prepared)
        if (!showing) {
            return
        }
        showing = false
        // Stops an unfinished slide-in so the slide-out starts from the panel's current offset.
        bottomContentLayout.animate().setListener(null).cancel()
        if (ViewCompat.isLaidOut(bottomContentLayout) && !bottomContentLayout.isLayoutRequested) {
            if (!showing) {
                if (bottomContentLayout.height > 0) {
                    // Slides down by the full height. The end listener hides the content only if
                    // show was not called while the slide ran.
                    bottomContentLayout.animate().setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            if (!showing) {
                                setContentViewVisibility(false)
                            }
                        }
                    }).translationY(bottomContentLayout.height.toFloat()).start()
                } else {
                    // A zero-height panel has nothing to animate, so the content is hidden at
                    // once.
                    setContentViewVisibility(false)
                }
            }
        } else {
            // Layout is pending, so the slide-out waits for the next layout pass and is skipped if
            // show was called first.
            bottomContentLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    if (!showing) {
                        if (bottomContentLayout.height > 0) {
                            bottomContentLayout.animate().setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    if (!showing) {
                                        setContentViewVisibility(false)
                                    }
                                }
                            }).translationY(bottomContentLayout.height.toFloat()).start()
                        } else {
                            setContentViewVisibility(false)
                        }
                    }
                }
            })
        }
    }

    /**
     * Only cancels the model; the view stays in whatever container show added it to.
     */
    fun destroy() {
        model.cancel()
    }

    internal fun setContentViewVisibility(show: Boolean) {
        // Hiding moves the view one pixel past the right edge: on a 1080 px wide screen,
        // translationX becomes 1081.
        contentView.translationX = if (show) 0f else act.resources.displayMetrics.widthPixels + 1f
        // Cancels an unfinished fade so the alpha set below is not overwritten.
        contentView.animate().cancel()
        if (show) {
            contentView.alpha = 0f
            // Showing fades in from fully transparent over 120 ms; hiding restores alpha 1 for the
            // next time.
            contentView.animate().alpha(1f).setDuration(120).start()
        } else {
            contentView.alpha = 1f
        }
    }

    /**
     * Goes straight to the data layout. The retry button also calls this, so each call rebuilds
     * the header, fragment and pager adapter.
     */
    private fun loadInit() {
        switchLayout(dataLayout)

        makeDataLayout()
    }

    private fun makeDataLayout() {
        (dataTopImageView.parent as View).run {
            // The header's parent is sized to the screen width times 240/1125: a 1080 px wide
            // screen gives 1080*240/1125 = 230.4, truncated to 230 px.
            layoutParams.height = (act.resources.displayMetrics.widthPixels * 240f / 1125).toInt()
            requestLayout()
        }
        // The header image gets a one-drawable list and is shown at position 0.
        arrayListOf(R.drawable.ocr_ic_jk_instruction_entry_top).apply {
            dataTopImageView.setResourceData(this)
            dataTopImageView.show(0, false)
        }

        // 领地列表摆放页面
        val fragment = OcrJkInstructionListFragment().apply {
            // Forwards the clicked item and the fragment's selectedHandle; nothing happens when no
            // callback is set.
            setOnItemClickListener {
                callback?.onSpaceListItemClick(it, selectedHandle)
            }
            setOnClickEmptyIKnow {
                callback?.onClickJkEmptyIKnow()
            }
            // The top container is hidden while the list reports empty and shown again when it
            // reports data.
            setOnEmpty {
                flTopContainer.visibility = View.GONE
            }
            setOnData {
                flTopContainer.visibility = View.VISIBLE
            }
        }

        // The adapter receives this page and the prepared list fragment.
        viewPager.adapter = OcrEntryPagerAdapter(this, fragment, act.supportFragmentManager)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The selected pager position is passed on to the header image.
                dataTopImageView.show(position)
            }
        })
        viewPager.currentItem = 0

        // The indicator's parent is hidden, so the indicator never appears.
        contentView.findViewById<InstructionListIndicator>(R.id.indicator).apply {
            (parent as View).visibility = View.GONE
        }
    }

    /**
     * Hides all four state views and then shows the target, so exactly one stays visible when the
     * target is one of them.
     */
    private fun switchLayout(target: View) {
        emptyLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
        dataLayout.visibility = View.GONE
        target.visibility = View.VISIBLE
    }

    /**
     * Only forwards to the callback; it is a no-op when no callback is set.
     */
    fun forceSelectClap() {
        callback?.onClapClick()
    }

    /**
     * The adapter's item 0 is cast to the list fragment, and the cast throws if it is another
     * type. Before the first load there is no adapter to reach, so the call is skipped.
     */
    fun reloadJk() {
        if (loadInitialized) {
            (viewPager.adapter as? FragmentPagerAdapter)?.let {
                (it.getItem(0) as OcrJkInstructionListFragment).reload()
            }
        }
    }
}
