/*
 * Shows a child's mastery summary above a paged list of knowledge points, and holds the shared
 * magicMirrorToOCRInterface hook for the answer-card entrance. ChildGraspHierarchyPresenter loads
 * the data and calls back into the anonymous view set in onActivityCreated. That view switches
 * between the loading, empty, error and data layouts, and builds or extends the Adapter. The
 * Adapter lays out rows as an optional head at position 0, then the knowledge-point items, then an
 * optional end marker. makeFirstPageData replaces the adapter on every first-page result, and
 * appendMoreData and makeNoMoreItem then change that adapter in place.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.utils.AppUtils
import com.lorvavik.jx.core.utils.FileStore
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.AdDialogControl
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.base.OkayBaseTabActivity
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils
import com.lorvavik.jx.libmiddle.datareport.DataReportGuideUtil
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.libmiddle.fragments.FragmentsFragment
import com.lorvavik.jx.libmiddle.fragments.beans.ChildGraspHierarchyResp
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.libmiddle.fragments.widget.LearnDetailPercentCircle
import com.lorvavik.jx.libmiddle.fragments.widget.LearnDetailPercentData
import com.lorvavik.jx.libmiddle.web.OkayWebUtil
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.skin.SkinResource
import com.lorvavik.ui.resouces.skin.SkinUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.fragment_magic_morror_parent.*

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * 魔镜进入答题卡模块的入口实现
 */
var magicMirrorToOCRInterface: MagicMirrorToOCRInterface? = null

class ParentMagicMirrorFragment : BaseFragment() {

    private var adapter: Adapter? = null
    private val presenter: ChildGraspHierarchyPresenter = ChildGraspHierarchyPresenter()
    /**
     * A single shared instance, so makeFirstPageData can remove it and add it again without
     * stacking decorations.
     */
    private val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
    }
    private var currentTab:String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_magic_morror_parent, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Refresh and load-more stay off until a first page arrives; makeFirstPageData turns them
        // on.
        smartRefreshLayout.setEnableLoadmore(false)
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableAutoLoadmore(false)
        smartRefreshLayout.setEnableOverScrollBounce(false)
        smartRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER)
        smartRefreshLayout.setEnableLoadmoreWhenContentNotFull(true)
        // Pulling down reloads from page one, and reaching the end asks for the next page.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                presenter.loadMoreData()
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                presenter.loadFirstPageData()
            }
        })

        presenter.setView(object: ChildGraspHierarchyView {
            override fun onFirstPageDataResultError(error: String) {

                // Callbacks can arrive after the host activity is gone, so each one returns early
                // when hasDetachedActivity is set.
                if (hasDetachedActivity) {
                    return
                }

                smartRefreshLayout.finishRefresh()
                ToastUtils.show(activity, error)

                // If earlier data is still on screen, a failed reload leaves it in place and only
                // shows a toast; otherwise the error layout replaces everything.
                if (!isDataViewShowing) {
                    showErrorView()
                }

            }

            override fun onFirstPageDataResultOK(head: ChildGraspHierarchyResp.ChildGraspHierarchy?, list: List<KnowledgePointData?>?, noMoreData: Boolean) {

                if (hasDetachedActivity) {
                    return
                }

                smartRefreshLayout.finishRefresh()

                // d_count is zeroed before validation, so only the a, b and c counts decide
                // whether the head is shown, and the D segment is always left out of the ring.
                head?.d_count = 0

                val validHead = isValidHeadData(head)
                val hasData = (list != null && list.size > 0)

                // Example: counts a=0, b=0, c=0 with an empty list give the empty layout, while
                // c=2 with no items shows the head alone.
                if (!validHead && !hasData) {
                    showEmptyView()
                } else {
                    makeFirstPageData(head,list?.filterNotNull()?.toMutableList())

                    // The end marker goes only below real items; a page with only the head just
                    // has load-more switched off.
                    if (noMoreData && hasData) {
                        makeNoMoreItem()
                    }

                    if (!hasData) {
                        smartRefreshLayout.setEnableLoadmore(false)
                    }
                }

            }

            override fun onLoadMoreDataResultError(error: String) {

                if (hasDetachedActivity) {
                    return
                }

                smartRefreshLayout.finishLoadmore()
                ToastUtils.show(activity, error)
            }

            override fun onLoadMoreDataResultOK(list: List<KnowledgePointData?>?, noMoreData: Boolean) {

                if (hasDetachedActivity) {
                    return
                }

                smartRefreshLayout.finishLoadmore()

                if (list != null && list.size > 0) {
                    appendMoreData(list.filterNotNull().toMutableList())
                }

                // A null, empty or short page closes the list with the end marker, which also
                // disables load-more.
                if (list == null || list.isEmpty() || noMoreData) {
                    makeNoMoreItem()
                }

            }
        })

        // The loading layout covers the screen until a first-page callback picks another layout.
        showLoadingView()
        presenter.loadFirstPageData()


        // This runs only on the tab named mll. A parent account, meaning one with children, that
        // has not seen the tip gets the guide and ad after a 5210 ms delay, and the tip flag is
        // stored afterwards. Every other case shows them at once.
        if (OkayBaseTabActivity.currentTab === "mll"){
            val okayUser = OkayUser.getInstance()
            val childs = okayUser.getChilds()
            val isParent = !(childs == null || childs.isEmpty())

            if (isParent && !tipShown()) {
                smartRefreshLayout.postDelayed(object : Runnable {
                    override fun run() {
                        // The delayed task can fire after the fragment has lost its activity, so
                        // it checks again before showing anything.
                        if (hasDetachedActivity) {
                            return
                        }
                        handleGuideAndAdLevel()
                        markTipShown()

                    }
                }, 5210)
            } else{
                handleGuideAndAdLevel()
            }

        }

    }

    private fun handleGuideAndAdLevel() {

        // When the report guide is due, the ad waits until the guide window is dismissed;
        // otherwise the ad shows immediately. Both paths pass the fl container and the
        // magic_mirror key.
        if (DataReportGuideUtil.getStudyReportGuideStatus()){

            val parentActivity = activity!!
            DataReportGuideUtil.showReprtGuide(WeakReference(parentActivity), object : DataReportGuideUtil.GuideWindowDismissListener {
                override fun dismiss() {

                    AdDialogControl.showMoveAd(this@ParentMagicMirrorFragment.context!!, fl, "magic_mirror")

                }

            })

        }else{


            AdDialogControl.showMoveAd(this@ParentMagicMirrorFragment.context!!, fl, "magic_mirror")

        }

    }

    private fun tipShown(): Boolean {
        // The flag is the string 1 stored under ocr_entrance_tip_shown in the default FileStore;
        // any other value, including none, counts as not shown.
        return FileStore.getDefaultFileStore().getString("ocr_entrance_tip_shown") == "1"
    }

    private fun markTipShown(): Boolean {
        return FileStore.getDefaultFileStore().save("ocr_entrance_tip_shown", "1")
    }

    /**
     * Fills the head row with a title built from uname, the total unknown count in two places,
     * gradient tiles for levels A to D, the per-level counts, and the ring chart.
     */
    private fun setHeadUI(data: ChildGraspHierarchyResp.ChildGraspHierarchy, view:View){

        fun countText(count: Int): String = count.toString()

        view.findViewById<TextView>(R.id.title).text = "${data.uname}不会的知识点"
        view.findViewById<TextView>(R.id.unknowCount).run {
            text = countText(data.totalKNum)
            append(AppUtils.getRichText(" 个", SkinResource.getColor(R.string.skin_c4), 12))
        }
        view.findViewById<TextView>(R.id.circleTv).text = countText(data.totalKNum)

        val radius = SkinContext.dp2px(2).toFloat()
        fun block(id:Int): View = view.findViewById(id)

        SkinUtil.setGradientBackground(block(R.id.blockA), true, SkinResource.ParentChildLearnLevelTableColor.colorAStart ,SkinResource.ParentChildLearnLevelTableColor.colorAEnd , radius)
        SkinUtil.setGradientBackground(block(R.id.blockB), true, SkinResource.ParentChildLearnLevelTableColor.colorBStart ,SkinResource.ParentChildLearnLevelTableColor.colorBEnd , radius)
        SkinUtil.setGradientBackground(block(R.id.blockC), true, SkinResource.ParentChildLearnLevelTableColor.colorCStart ,SkinResource.ParentChildLearnLevelTableColor.colorCEnd , radius)
        SkinUtil.setGradientBackground(block(R.id.blockD), true, SkinResource.ParentChildLearnLevelTableColor.colorDStart ,SkinResource.ParentChildLearnLevelTableColor.colorDEnd , radius)

        view.findViewById<TextView>(R.id.aCount).text = countText(data.a_count)
        view.findViewById<TextView>(R.id.bCount).text = countText(data.b_count)
        view.findViewById<TextView>(R.id.cCount).text = countText(data.c_count)
        view.findViewById<TextView>(R.id.dCount).text = countText(data.d_count)

        val circle = view.findViewById<LearnDetailPercentCircle>(R.id.circle)
        val dataList = ArrayList<LearnDetailPercentData>(4)

        // Zero counts return null and are skipped, so the ring gets one segment per non-zero
        // level. For example, a=3, b=0, c=5 yields two segments, A then C, each with a 21 dp
        // stroke.
        fun makeItem(number:Int,colorStart:Int,colorEnd:Int): LearnDetailPercentData? {
            return if (number == 0) {
                null
            } else{
                LearnDetailPercentData().run {
                    this.number = number
                    colorFrom = colorStart
                    colorTo = colorEnd
                    strokeWidth = SizeComomUtils.Dp2Px(activity, 21).toFloat()
                    return@run this
                }
            }
        }

        makeItem(data.a_count, SkinResource.ParentChildLearnLevelTableColor.colorAStart ,SkinResource.ParentChildLearnLevelTableColor.colorAEnd)?.let { dataList.add(it) }
        makeItem(data.b_count, SkinResource.ParentChildLearnLevelTableColor.colorBStart ,SkinResource.ParentChildLearnLevelTableColor.colorBEnd)?.let { dataList.add(it) }
        makeItem(data.c_count, SkinResource.ParentChildLearnLevelTableColor.colorCStart ,SkinResource.ParentChildLearnLevelTableColor.colorCEnd)?.let { dataList.add(it) }
        makeItem(data.d_count, SkinResource.ParentChildLearnLevelTableColor.colorDStart ,SkinResource.ParentChildLearnLevelTableColor.colorDEnd)?.let { dataList.add(it) }
        circle.data = dataList

        // The list is invalidated on a later pass of the main thread, after the new ring data is
        // set.
        recyclerView.post(object : Runnable {

            override fun run() {

                recyclerView?.invalidate()
            }
        })

    }

    private fun setItemUI(data: KnowledgePointData, view:View){

        fun textView(v: View, id:Int): TextView = v.findViewById(id)

        textView(view, R.id.subject).run {
            // The subject tag shows subject_title, or the first character of subject_name when the
            // title is null.
            text = data.subject_title?:data.subject_name[0].toString()
            SkinUtil.setGradientBackground(view.findViewById<View>(R.id.subject), true, SkinResource.getSubjectTagColor()[0],SkinResource.getSubjectTagColor()[1], SkinContext.dp2px(2).toFloat())
        }


        textView(view, R.id.level).run {
            text = "${data.k_grade}"
        }
        textView(view, R.id.title).run {
            text = "      ${data.k_name}"
        }

        // Tapping opens the point's analysis page titled with k_name, passing the whole item as
        // JSON under k_info and fromPMM set to 1.
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                OkayWebUtil.openWebActivity(activity, data.k_analy_url, data.k_name,Bundle().also {
                    it.putString("k_info",JSON.toJSONString(data))
                    it.putString("fromPMM", "1")
                })
            }

        })

    }

    private fun isValidHeadData(head: ChildGraspHierarchyResp.ChildGraspHierarchy?):Boolean{
        // Only a, b and c are summed, so a head with all three at zero counts as empty whatever
        // d_count holds.
        return head != null && (head.a_count + head.b_count + head.c_count) > 0
    }

    /**
     * Builds a fresh adapter each time, so a reload starts with showEmptyItem false and only the
     * new first page in the list.
     */
    private fun makeFirstPageData(head: ChildGraspHierarchyResp.ChildGraspHierarchy?, list: MutableList<KnowledgePointData>?) {

        head?.d_count = 0

        showDataView()
        smartRefreshLayout.setEnableRefresh(true)
        // Load-more is enabled only when the page has items.
        smartRefreshLayout.setEnableLoadmore(list != null && list.isNotEmpty())

        adapter = Adapter().also {
            // A head that fails validation is left out, so no head row is created.
            if (isValidHeadData(head)) it.headData = head;
            it.showEmptyItem = false;
            it.list = list
        }

        // The top padding of 12 dp applies only when a head row exists.
        recyclerView.setPadding(0, if (adapter!!.headData == null) 0 else SkinContext.dp2px(12), 0, 0)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.setHasFixedSize(true)
        recyclerView.removeItemDecoration(itemDecoration)
        recyclerView.addItemDecoration(itemDecoration)

        // When the list is declared MATCH_PARENT, it gets an explicit pixel height equal to its
        // parent on a later pass, and only then receives the adapter; otherwise the adapter is
        // attached directly.
        if (recyclerView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {

            recyclerView.post(object : Runnable {

                override fun run() {

                    if (hasDetachedActivity) {
                        return
                    }
                    recyclerView.getLayoutParams().height = (recyclerView.getParent() as View).getHeight()
                    recyclerView.setAdapter(adapter)

                }
            })

        }else{

            recyclerView.setAdapter(adapter)

        }

    }

    private fun appendMoreData(list: MutableList<KnowledgePointData>) {

        // origin is the item count before the add, so the new rows are reported from there on. For
        // example, a head plus 20 items gives origin 21, and a page of 20 fills positions 21 to
        // 40.
        val origin = adapter?.itemCount ?:0

        adapter?.list?.addAll(list)

        // One insertion is reported for each of the list.size items added.
        adapter?.notifyItemRangeInserted(origin, list.size)

    }

    private fun makeNoMoreItem() {

        // The marker's position is the item count before the flag flips. A head plus 13 items
        // gives origin 14, and getItemCount then returns 15 with the marker last.
        val origin = adapter?.itemCount ?:0

        adapter?.showEmptyItem = true

        adapter?.notifyItemInserted(origin)

        smartRefreshLayout.setEnableLoadmore(false)

    }

    /**
     * Does nothing while the loading layout is up. With the list visible it triggers the layout's
     * own refresh, which reaches onRefresh and loadFirstPageData; otherwise it starts over from
     * the loading layout.
     */
    fun reload() {

        if (layout_loading.visibility == View.VISIBLE) {
            return
        }

        if (smartRefreshLayout != null && smartRefreshLayout.visibility == View.VISIBLE) {
            smartRefreshLayout?.autoRefresh()
        } else{
            showLoadingView()
            presenter.loadFirstPageData()

        }

    }

    fun setCurrentTab(tab: String) {
        currentTab = tab
    }

    override fun onStart() {
        super.onStart()

        // Each start checks the list height again in case the list was laid out with zero height.
        fixRecyclerViewHeight()

    }

    // Sizes the list to its parent's height when it has not been laid out yet.
    private fun fixRecyclerViewHeight() {
        recyclerView?.let{
            if (it.visibility != View.VISIBLE) {
                return
            }
            if (it.height > 0) {
                return
            }

            // Posting waits for the parent to be measured. A parent still at 0 is left alone, and
            // layout is requested only when the height actually differs.
            it.post(object : Runnable {

                override fun run() {

                    val height = (recyclerView.parent as View).height
                    if (height == 0) {
                        return
                    }
                    if (height != recyclerView.layoutParams.height) {
                        recyclerView.layoutParams.height = height
                        recyclerView.requestLayout()
                    }

                }
            })

        }

    }

    /**
     * True only when the list layout is visible and its adapter has at least one row.
     */
    private val isDataViewShowing: Boolean get() = smartRefreshLayout.visibility == View.VISIBLE && (recyclerView.adapter?.itemCount ?:0) > 0

    private fun showLoadingView() {
        smartRefreshLayout.visibility = View.GONE
        layout_loading.visibility = View.VISIBLE
        layout_empty.visibility = View.GONE
        layout_error.visibility = View.GONE
    }

    private fun showEmptyView() {
        smartRefreshLayout.visibility = View.GONE
        layout_loading.visibility = View.GONE
        layout_empty.visibility = View.VISIBLE
        layout_error.visibility = View.GONE
    }

    private fun showErrorView() {
        smartRefreshLayout.visibility = View.GONE
        layout_loading.visibility = View.GONE
        layout_empty.visibility = View.GONE
        layout_error.visibility = View.VISIBLE

        // The retry listener is set each time the error layout appears. A retry without a network
        // connection only shows a toast and keeps the error layout.
        layout_error.setRetryClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (!AppUtil.isNetworkConnected()) {
                    ToastUtils.show(activity, getString(R.string.data_load_error_net))
                    return
                }

                showLoadingView()
                presenter.loadFirstPageData()

            }
        })

    }

    private fun showDataView() {
        smartRefreshLayout.visibility = View.VISIBLE
        layout_loading.visibility = View.GONE
        layout_empty.visibility = View.GONE
        layout_error.visibility = View.GONE
    }

    private inner class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
    private inner class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    var parentFragment: FragmentsFragment? = null
    /**
     * Row layout: position 0 is the head when headData is set, then the list items, then the end
     * marker when showEmptyItem is true.
     */
    inner class Adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var headData: ChildGraspHierarchyResp.ChildGraspHierarchy? = null
        var list: MutableList<KnowledgePointData>? = null
        var showEmptyItem: Boolean = false

        val view_type_head = 1
        val view_type_item = 2
        val view_type_empty = 3

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            return when(viewType) {

                view_type_head -> {
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_magic_mirror_parent_head, parent, false)
                    return HeadHolder(view)
                }
                view_type_empty -> {
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_magic_mirror_parent_point_end, parent, false)
                    return EmptyHolder(view)
                }
                view_type_item -> {
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_magic_mirror_parent_point, parent, false)
                    return ItemHolder(view)
                }

                else -> {
                    // Unknown view types get an empty placeholder view.
                    object : RecyclerView.ViewHolder(View(activity)) {
                    }
                }
            }
        }

        override fun getItemCount(): Int {

            // Example: a head, 3 items and the marker give 1 + 3 + 1 = 5 rows.
            return (if (headData == null)
                0
            else 1) + (if (showEmptyItem) 1 else 0) + (list?.size ?: 0)

        }

        override fun getItemViewType(position: Int): Int {

            if (headData != null && position == 0) {
                return view_type_head
            }

            // The head check comes first, so with no head and no items the marker alone sits at
            // row 0.
            if (showEmptyItem && position == itemCount - 1) {
                return view_type_empty
            }
            return view_type_item

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeadHolder) {
                setHeadUI(headData!!, holder.itemView)
            }else if (holder is ItemHolder) {
                // The list index is the position minus one when a head occupies row 0; with a
                // head, position 3 binds list[2].
                setItemUI(list!![position - if (headData == null) 0 else 1], holder.itemView)
            }else if (holder is EmptyHolder) {
                holder.itemView.findViewById<TextView>(R.id.tv).text = "已无更多知识点"
                // The end marker text is fixed, and its layout is shifted up by 32 dp.
                holder.itemView.findViewById<View>(R.id.layout).setTranslationY(-SkinContext.dp2px(32).toFloat())
            }
        }


    }

}
