/*
 * Shows a paged, load-more list of knowledge points for one student and subject inside a
 * FrameLayout that is its own lifecycle and ViewModel store. The init block inflates the layout,
 * sets up the refresh layout and adapter, wraps the container in a Gloading holder for loading,
 * empty, failed and no-network states, and then subscribes to the ViewModel's LiveData. The
 * student and subject ids must be set before the view is attached, because onAttachedToWindow
 * sends the first request with them. Each page that arrives is appended to knowledgeList and
 * pageNo advances. The whole accumulated list then goes to the adapter, which highlights the row
 * whose skid equals skId.
 */
package com.lorvavik.phone.app.lib.common.mirror.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.lib.widget.pullRefresh.OKRefreshLayout
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.app.lib.common.mirror.KnowledgePointListHelper
import com.lorvavik.phone.app.lib.common.mirror.bean.KnowledgeCenter
import com.lorvavik.phone.app.lib.common.mirror.factory.KnowledgeListViewModelFactory
import com.lorvavik.phone.app.lib.common.mirror.repository.StudentKnowledgeListRepository
import com.lorvavik.phone.app.lib.common.mirror.viewmodel.KnowledgeListViewModel
import com.lorvavik.phone.app.lib.common.refresh.OkChatSimpleSmartRefreshLayoutFooter
import com.lorvavik.phone.app.lib.common.refresh.OkChatSimpleSmartRefreshLayoutLoading
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.skin.OKTextView
import com.lorvavik.phone.common.widgets.toast.toast

// The view acts as its own lifecycle and ViewModel store owner, driven by window attach/visibility.
class KnowledgePointListView constructor(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet), ViewModelStoreOwner
    , LifecycleOwner {

    // Sent as 0L when still null at request time.
    var studentUid: Long? = null
    var subjectId: Long? = null
    // Id of the row to highlight; it reaches the adapter only through setData.
    var skId: Long? = null
    var refreshLayout: OKRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var adapter: OkExtendRecyclerViewAdapter? = null
    // Grows with every non-empty page; nothing in this class clears it.
    var knowledgeList: MutableList<KnowledgeCenter> = ArrayList()
    // Set true only when the last page came back with at least pageSize items.
    var canLoadMore = false
    // Default used until the knowledgePageSize LiveData supplies a value.
    var pageSize = 10
    // One-based page to request next; it moves forward after each non-empty page.
    var pageNo = 1
    private var knowledgeListViewModel: KnowledgeListViewModel? = null
    // The visibility callbacks move this registry into and out of STARTED, so the observers below
    // receive values only while the window is visible.
    private val mRegistry = LifecycleRegistry(this)
    private val mViewModelStore = ViewModelStore()
    // Inflated without attaching so that init can add it as the only child.
    var contentView: View? = LayoutInflater.from(context).inflate(R.layout.layout_knowledge_point_list_view, this, false)
    var mHolder: Gloading.Holder? = null

    // The order matters: the holder needs the inflated container, and the observers in
    // initViewModel use mHolder and refreshLayout.
    init {
        addView(contentView)
        initRecyclerView()
        mHolder = Gloading.getDefault()?.wrap(contentView?.findViewById<View>(R.id.fl_container) as View)
                ?.withRetry { loadKnowledgePointData() }
        initViewModel()
    }

    fun initViewModel() {
        // The ViewModel lives in this view's own store, so it lasts as long as this view object
        // does.
        knowledgeListViewModel =  ViewModelProvider(
            this,
            KnowledgeListViewModelFactory(StudentKnowledgeListRepository())
        ).get(KnowledgeListViewModel::class.java)
        knowledgeListViewModel?.knowledgeRequestLoading?.observe(this, Observer {
            // The full-page loading state appears only for the first page, so a load-more keeps
            // the rows already on screen.
            if (knowledgeList.isEmpty()) {
                mHolder?.showLoading()
            }
        })
        knowledgeListViewModel?.knowledgeRequestFailed?.observe(this, Observer {
            // The footer is stopped first so the load-more spinner never hangs after a failure.
            refreshLayout?.finishLoadMore()
            if (adapter?.list?.isEmpty()!!) {
                mHolder?.showLoadFailed()
                val wrapper: View? = mHolder?.wrapper
                wrapper?.findViewById<LinearLayout?>(R.id.ll_fail)?.setBackgroundColor(Color.TRANSPARENT)
            } else {
                mHolder?.showLoadSuccess()
            }
        })
        knowledgeListViewModel?.knowledgePageSize?.observe(this, Observer {
            pageSize = it
        })
        // Example: pageSize 10 and a page of 10 gives canLoadMore true and pageNo 1→2. A following
        // page of 4 gives false, and the footer then shows no more data.
        knowledgeListViewModel?.knowledgeCenterList?.observe(this, Observer {
            if (it.isNotEmpty()) {
                canLoadMore = it.size >= pageSize
                knowledgeList.addAll(it)
                ++pageNo
            } else {
                canLoadMore = false
                // An empty first page shows the empty state and returns before setData, so the
                // adapter stays empty.
                if (knowledgeList.isEmpty()) {
                    mHolder?.showEmpty(4009)
                    val wrapper = mHolder?.wrapper
                    wrapper?.findViewById<LinearLayout>(R.id.ll_fail)?.setBackgroundColor(Color.TRANSPARENT)
                    return@Observer
                }
            }
            mHolder?.showLoadSuccess()
            setData(knowledgeList, skId)
            if (canLoadMore) {
                // More data may follow, so load-more stays enabled for the next pull.
                refreshLayout?.finishLoadMore(10, true, false)
                refreshLayout?.setEnableLoadMore(true)
            } else {
                refreshLayout?.finishLoadMore()
                refreshLayout?.setNoMoreData(true)
            }

        })
    }

    fun initStudentUid(studentUid: Long?) {
        this.studentUid = studentUid
    }

    fun initSubjectId(subjectId: Long?) {
        this.subjectId = subjectId
    }

    fun initCurrentSkId(skId: Long?) {
        this.skId = skId
    }

    fun initOnItemClick(listener: (KnowledgeCenter) -> Unit) {
        adapter?.setOnclickListener(listener)
    }

    // A null list is ignored. Otherwise the adapter gets this same list reference, and every row
    // is rebound.
    fun setData(list: List<KnowledgeCenter>?, skId: Long?) {
        if (list != null) {
            adapter?.list = list
            adapter?.skId = skId
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    private fun initRecyclerView() {
        // Only load-more is used here; pull-to-refresh is switched off below.
        refreshLayout = contentView?.findViewById(R.id.refreshLayout)
        refreshLayout?.setRefreshHeader(OkChatSimpleSmartRefreshLayoutLoading(context, null))
        refreshLayout?.setRefreshFooter(OkChatSimpleSmartRefreshLayoutFooter(context, null))
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableFooterFollowWhenLoadFinished(true)
        refreshLayout?.setOnLoadMoreListener {
            // Pulls made after the last short page do not start a request.
            if (canLoadMore) {
                loadKnowledgePointData()
            }
        }
        recyclerView = contentView?.findViewById(R.id.recyclerView)
        // A one-column grid, which lays rows out like a vertical list.
        recyclerView?.layoutManager = GridLayoutManager(context, 1)
        // Starts with an empty list. The skId passed here is whatever the field holds during init;
        // later values come in through setData.
        adapter =
            OkExtendRecyclerViewAdapter(
                listOf(),
                skId
            )
        recyclerView?.adapter = adapter
    }

    fun loadKnowledgePointData() {
        logD("KnowledgePointListView-------studentUid=$studentUid,subjectId=$subjectId")

        if (!NetUtils.isNetworkConnected()) {
            // With no connection, the no-network page replaces the content only when nothing is
            // shown yet. The toast and finishLoadMore run in every offline case.
            if (adapter?.list?.size == 0) {
                mHolder?.showNoNet()
                val wrapper: View? = mHolder?.wrapper
                wrapper?.findViewById<LinearLayout?>(R.id.ll_fail)?.setBackgroundColor(Color.TRANSPARENT)
            }
            toast("网络不给力")
            refreshLayout?.finishLoadMore()
            return
        }

        // Null ids are sent as 0L. The results come back through the observers set up in
        // initViewModel.
        knowledgeListViewModel?.loadKnowledgeCenterList(pageNo, pageSize, studentUid ?: 0L, subjectId ?: 0L)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mRegistry.setCurrentState(Lifecycle.State.CREATED)
        // Each attach requests the current pageNo, not page one.
        loadKnowledgePointData()
    }

    override fun onDetachedFromWindow() {
        // The ViewModel and its observers are kept, so a later re-attach reuses them.
        super.onDetachedFromWindow()
        mRegistry.setCurrentState(Lifecycle.State.CREATED)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // VISIBLE raises the lifecycle through START and then RESUME. Any other value lowers it
        // through PAUSE and then STOP, so the states move in order.
        when (visibility) {
            VISIBLE -> {
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
            else -> {
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
        }
        logD("KnowledgePointListView--------onWindowVisibilityChanged visibility = $visibility")
    }

    override fun getLifecycle(): Lifecycle = mRegistry

    override fun getViewModelStore(): ViewModelStore = mViewModelStore

    // The list type is nullable, but getItemCount and onBindViewHolder dereference it with !!, so
    // it must hold a list whenever RecyclerView asks.
    class OkExtendRecyclerViewAdapter(
        var list: List<KnowledgeCenter>?,
        var skId: Long?
    ) : RecyclerView.Adapter<OkExtendViewHolder>() {

        /**
         * A no-op by default, so clicks before setOnclickListener do nothing.
         */
        var listener: (KnowledgeCenter) -> Unit = { _: KnowledgeCenter -> Unit }

        fun setOnclickListener(listener: (KnowledgeCenter) -> Unit) {
            this.listener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OkExtendViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ok_item_knowledge_point_list_recyclerview, parent, false)
            return OkExtendViewHolder(view)
        }

        override fun onBindViewHolder(holder: OkExtendViewHolder, position: Int) {
            holder.tv_knowledge_point_name.text = list!![position].skname
            // Only the row whose skid equals skId gets the first text color; all other rows get
            // the second.
            if (list!![position].skid == skId) {
                holder.tv_knowledge_point_name.setTextColor(Color.parseColor("#FF871F"))
            } else {
                holder.tv_knowledge_point_name.setTextColor(Color.parseColor("#34343E"))
            }
            // The item's color value is handed to KnowledgePointListHelper to style the level
            // label.
            KnowledgePointListHelper.handleTextViewStroke(
                holder.tv_knowledge_level,
                list!![position].color
            )
            // The listener field is read at click time, so a later setOnclickListener also applies
            // to rows already bound; the position is fixed when the row is bound.
            holder.itemView.setOnClickListener {
                listener(list!![position])
            }
        }

        override fun getItemCount(): Int {
            return list?.size!!
        }
    }

    // Looks up the level and name text views once per inflated row; !! fails at once if the item
    // layout lacks either id.
    class OkExtendViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv_knowledge_level: OKTextView = itemView.findViewById(R.id.tv_knowledge_level)!!
        var tv_knowledge_point_name: TextView = itemView.findViewById(R.id.tv_knowledge_point_name)!!
    }
}
