/*
 * Builds and updates a paged RecyclerView of knowledge items, and shows a detail popup next to a
 * tapped radar title. makeFirstPage installs an adapter whose list holds the items plus one footer
 * bean at the end. appendPage and the makeBottomItem methods replace that last entry, so they
 * depend on the footer always being last. hasMoreData is recomputed from each page's size. A tap
 * cancels any pending detail request and open popup, loads the detail, and then places one
 * PopupWindow around the title, held weakly in currentPopupWindow.
 */
package com.lorvavik.jx.libmiddle.fragments.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvavik.jx.lib.widget.recyclerView.CommonErrorFooterItemBean
import com.lorvavik.jx.lib.widget.recyclerView.CommonLoadingFooterItemBean
import com.lorvavik.jx.lib.widget.recyclerView.CommonNoMoreFooterItemBean
import com.lorvavik.jx.lib.widget.recyclerView.ErrorItem
import com.lorvavik.jx.lib.widget.recyclerView.LoadingItem
import com.lorvavik.jx.lib.widget.recyclerView.NoMoreItem
import com.lorvavik.jx.observatory.widget.OKRecyclerViewAdapter
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.fragments.beans.MMKItemDetailResp
import com.lorvavik.jx.libmiddle.fragments.beans.MMKnowledgeListResp
import com.lorvavik.jx.libmiddle.fragments.model.KItemDetailModel
import com.lorvavik.radarmap.customer.RadarMapLayout
import com.lorvavik.radarmap.customer.info.RadarMapLevel
import com.lorvavik.ui.resouces.skin.SkinContext

import java.lang.ref.WeakReference

import kotlin.LazyThreadSafetyMode

/**
 * Inflates list item layouts with the list's context.
 */
class MakeFirstPageInflater(private val recyclerView: RecyclerView) {
    /**
     * attachToRoot is false because the RecyclerView attaches item views itself; the list's
     * context gives the views the list's theme.
     */
    operator fun invoke(layoutId: Int, parent: ViewGroup): View =
        LayoutInflater.from(recyclerView.context).inflate(layoutId, parent, false)
}

class MMMainListHelper {

    companion object {
        /**
         * A page shorter than this ends paging: a 7-item page sets hasMoreData to false and shows
         * the no-more footer.
         */
        const val page_size = 10
        internal val popWindowWidth = SkinContext.dp2px(117)
        internal val popWindowHeight = SkinContext.dp2px(64)

        /**
         * Runs once, on first use of a non-const companion member (page_size is inlined). It
         * changes the shared RadarMapLayout.Settings and the RadarMapLevel enum colours, so every
         * radar map in the process sees the change.
         */
        init {
            RadarMapLayout.Settings.apply {
                global_scopePointRadiusDP = 6f
                global_scopeLineWidthDP = 2f
                global_scopeBorderColor = Color.parseColor("#25B882")
                global_segmentLineColor = Color.parseColor("#D8D8D8")
                global_segmentLineWidthDP = 1f
                global_circleBoundaryLineColor = Color.parseColor("#E6EAEB")
                global_circleColors = intArrayOf(
                    Color.parseColor("#F0FCFF"),
                    Color.parseColor("#F5FDFF"),
                    Color.parseColor("#F0FCFF"),
                    Color.parseColor("#F5FDFF"),
                    Color.parseColor("#F0FCFF")
                )
                global_segmentTriangleLimitRect = RectF()

            }

            // S and A share one colour, and C and D share another.
            RadarMapLevel.S.color = Color.parseColor("#00CCA3")
            RadarMapLevel.A.color = Color.parseColor("#00CCA3")
            RadarMapLevel.B.color = Color.parseColor("#FA8E00")
            RadarMapLevel.C.color = Color.parseColor("#FF6B56")
            RadarMapLevel.D.color = Color.parseColor("#FF6B56")
        }

        /**
         * The radius is 71% of half of (screen width − 30dp). For example, 1080px at 3x density
         * gives (1080 − 90) × 0.71 / 2 = 351.45px. With NONE the value is computed on first use
         * without locking, so it should be read from one thread.
         */
        internal val centerMapRadius: Float by lazy(LazyThreadSafetyMode.NONE) {
            val context = SkinContext.context
            val resources = context.resources
            val dpi = resources.displayMetrics.widthPixels - SkinContext.dp2px(30)

            dpi * 0.71f / 2
        }
    }

    /**
     * Each footer is a single reused instance; the makeBottomItem methods compare the last entry
     * against it to skip needless refreshes.
     */
    private val noMoreItemBean = CommonNoMoreFooterItemBean().also {
        it.text = "以上为全部知识点"
    }
    private val errorItemBean = CommonErrorFooterItemBean().also {
        it.text = "加载失败"
    }
    private val loadingItemBean = CommonLoadingFooterItemBean()

    /**
     * Held weakly, so after collection the reference yields null and cancelLoadAndDismissPopWindow
     * dismisses nothing.
     */
    private var currentPopupWindow: WeakReference<PopupWindow>? = null

    var hasMoreData = true
        private set

    @SuppressLint("UseCompatLoadingForColorStateLists")
    internal fun createKTitleTextView(context: Context, kName: String): TextView {
        return TextView(context).apply {
            setTextColor(Color.parseColor("#222222"))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinContext.dp2px(12f).toFloat())
            text = kName
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
            maxWidth = SkinContext.dp2px(124)
            height = SkinContext.dp2px(25)
            gravity = Gravity.CENTER
            setPadding(SkinContext.dp2px(10), 0, SkinContext.dp2px(10), 0)
            setBackgroundResource(R.drawable.selector_bg_k_text)
            setTextColor(context.resources.getColorStateList(R.color.selector_text_k_title))
        }
    }

    fun makeFirstPage(
        recyclerView: RecyclerView,
        list: MutableList<MMKnowledgeListResp.Item>,
    ) {
        hasMoreData = list.size >= page_size
        val inflater = MakeFirstPageInflater(recyclerView)
        val adapter = OKRecyclerViewAdapter().apply {
            this.register(CommonLoadingFooterItemBean::class.java, LoadingItem())
            this.register(CommonErrorFooterItemBean::class.java, ErrorItem())
            this.register(CommonNoMoreFooterItemBean::class.java, NoMoreItem(isFullSpan = true))
            this.register(
                MMKnowledgeListResp.Item::class.java,
                MMKnowledgeListItem(this@MMMainListHelper, inflater, recyclerView, list)
            )
        }
        adapter.list.addAll(list)
        adapter.list.add(if (hasMoreData) loadingItemBean else noMoreItemBean)

        recyclerView.adapter = adapter
    }

    internal fun showKDetail(
        recyclerView: RecyclerView,
        rml: RadarMapLayout,
        kTitleView: View,
        itemData: MMKnowledgeListResp.Item
    ) {
        // Clearing first means quick repeated taps only ever show the newest detail. The failure
        // callback is empty, so on error no popup appears.
        cancelLoadAndDismissPopWindow()

        KItemDetailModel.load(itemData.kId, itemData.kType, {
            showDetailWindow(recyclerView, rml, kTitleView, it)
        }, { _, _ -> })
    }

    @SuppressLint("InflateParams")
    private fun showDetailWindow(
        recyclerView: RecyclerView,
        rml: RadarMapLayout,
        kTitleView: View,
        itemData: MMKItemDetailResp.Data
    ) {

        // Runs again before a new window is built, so at most one popup is tracked.
        cancelLoadAndDismissPopWindow()

        val scopePointRadius = SkinContext.dp2px(2)
        val offsetExtra = SkinContext.dp2px(5)
        // The centre is in RadarMapLayout coordinates and is compared against the title's x/y
        // position.
        val middleX = rml.width / 2f
        val middleY = rml.height / 2f
        val kTitleViewMiddleX = kTitleView.x + kTitleView.width / 2
        val kTitleViewMiddleY = kTitleView.y + kTitleView.height / 2
        var offsetX = 0
        var offsetY = 0

        // showAsDropDown offsets start from the anchor's bottom-left corner. "Top" places the
        // popup left of the title with its bottom at the title's bottom; "bottom" places it right
        // of the title with its top at the title's bottom.
        fun calculateTop() {
            offsetX = -popWindowWidth - offsetExtra
            offsetY = -popWindowHeight
        }

        fun calculateBottom() {
            offsetX = kTitleView.width + offsetExtra
            offsetY = 0
        }

        // Titles on the vertical axis get the popup above/below, others beside them
        when {
            // A title within ±2dp of the vertical centreline counts as on the axis. With a
            // 600px-wide map at 3x density, that is x from 294 to 306. Titles in the upper half
            // get the popup below-right, the others above-left.
            kTitleViewMiddleX in (middleX - scopePointRadius..middleX + scopePointRadius) -> {
                when {
                    kTitleViewMiddleY in (0f..middleY) -> {
                        calculateBottom()
                    }

                    else -> {
                        calculateTop()
                    }
                }
            }
            // In the left half the popup sits to the right, vertically centred on the title: up by
            // half the title height plus half the popup height from the anchor's bottom.
            kTitleViewMiddleX in (0f..middleX) -> {
                offsetX = kTitleView.width + offsetExtra
                offsetY = -kTitleView.height / 2 - popWindowHeight / 2
            }
            else -> {
                offsetX = -popWindowWidth - offsetExtra
                offsetY = -kTitleView.height / 2 - popWindowHeight / 2
            }
        }

        // The same array is reused for the title's screen location below.
        val rmlLocation = IntArray(2)
        recyclerView.getLocationOnScreen(rmlLocation)
        val rectRMLScreen = Rect(0, 0, recyclerView.width, recyclerView.height).also {
            it.offset(rmlLocation[0], rmlLocation[1])
        }

        kTitleView.getLocationOnScreen(rmlLocation)
        // Rebuilds where showAsDropDown will put the popup: the title's screen position, moved
        // down by its height, plus the chosen offsets.
        val rectPopWindowScreen = Rect(0, 0, popWindowWidth, popWindowHeight).also {
            it.offset(rmlLocation[0], rmlLocation[1])
        }.also {
            it.offset(0, kTitleView.height)
        }.also {
            it.offset(offsetX, offsetY)
        }

        // Keep the popup inside the list's visible area
        if (!rectRMLScreen.contains(rectPopWindowScreen)) {
            if (rectPopWindowScreen.top < rectRMLScreen.top) {
                calculateBottom()
            } else {
                calculateTop()
            }
        }

        // The dismiss listener below clears this again.
        kTitleView.isSelected = true


        PopupWindow(kTitleView.context).also {
            // With a null background plus outside-touchable and focusable set, a touch outside
            // closes the popup.
            it.setBackgroundDrawable(null)
            it.isOutsideTouchable = true
            it.isFocusable = true
            it.contentView = LayoutInflater.from(kTitleView.context)
                .inflate(R.layout.mm_item_pop_content_view, null)
            // Fills the question count and the error rate from the loaded detail.
            val view = it.contentView.findViewById<View>(R.id.tv_error_count) as TextView
            view.text = itemData.questionNumber.toString()

            val pointsPercentageViewCount = (it.contentView.findViewById<View>(R.id.tv_error_percentage) as TextView)
            pointsPercentageViewCount.text = itemData.errorRate

            it.setOnDismissListener { kTitleView.isSelected = false }
            // Gravity.START aligns the popup's start edge with the title before the offsets apply.
            PopupWindowCompat.showAsDropDown(it, kTitleView, offsetX, offsetY, Gravity.START)

            currentPopupWindow = WeakReference(it)
        }
    }

    /**
     * Drops the current footer, appends the page, then adds a fresh footer. notifyDataSetChanged
     * rebinds every row.
     */
    fun appendPage(recyclerView: RecyclerView, list: MutableList<MMKnowledgeListResp.Item>) {
        hasMoreData = list.size >= page_size

        (recyclerView.adapter as? OKRecyclerViewAdapter)?.also {
            if (it.list.isNotEmpty()) {
                it.list.remove(it.list.last())
            }
            it.list.addAll(list)
            it.list.add(if (hasMoreData) loadingItemBean else noMoreItemBean)
            it.notifyDataSetChanged()
        }
    }

    fun makeBottomItemLoading(recyclerView: RecyclerView) {
        (recyclerView.adapter as? OKRecyclerViewAdapter)?.also {
            // Swaps the footer only when it is not already loading; hasMoreData is left as is.
            if (it.list.isNotEmpty() && it.list.last() != loadingItemBean) {
                it.list.remove(it.list.last())
                it.list.add(loadingItemBean)
                it.notifyDataSetChanged()
            }
        }
    }

    fun makeBottomItemNoMore(recyclerView: RecyclerView) {
        // Set even if the adapter is not an OKRecyclerViewAdapter.
        hasMoreData = false;

        (recyclerView.adapter as? OKRecyclerViewAdapter)?.also {
            if (it.list.isNotEmpty() && it.list.last() != noMoreItemBean) {
                it.list.remove(it.list.last())
                it.list.add(noMoreItemBean)
                it.notifyDataSetChanged()
            }
        }
    }

    fun makeBottomItemError(recyclerView: RecyclerView) {
        (recyclerView.adapter as? OKRecyclerViewAdapter)?.also {
            // hasMoreData is unchanged here, unlike the no-more case.
            if (it.list.isNotEmpty() && it.list.last() != errorItemBean) {
                it.list.remove(it.list.last())
                it.list.add(errorItemBean)
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * Dismissing fires the popup's listener, which deselects its title.
     */
    fun cancelLoadAndDismissPopWindow() {
        KItemDetailModel.cancelRequest()

        currentPopupWindow?.get()?.also {
            it.dismiss()
        }
    }
}
