/*
 * The screen shows a pageable list driven by MyCommentViewModel. The activity reacts to the view
 * model's LiveData and forwards pull gestures and retry clicks back to it. Each observer chooses
 * which layer is visible (the refresh layout with the list, the empty page or the error page) and
 * stops any refresh or load-more spinner that is running. The private adapter copies every list it
 * receives and can append one end row after the items, so it never holds the view model's list
 * itself.
 */
package com.lorvavik.jx.module.parent.mvvm.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.common.entity.MyCommentList
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.ui.CommonAbnormalLayout
import com.lorvavik.ui.resouces.ui.CommonErrorPage
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The parent's own comments on observatory talks, newest pages loaded on pull-up; an empty list
 * and a failed first load get their own pages, a list that runs out ends with the no-more row.
 */
class MyCommentActivity : AppCompatActivity() {

    private lateinit var viewModel: MyCommentViewModel
    /**
     * Created with the activity, so it exists before any observer calls setItems.
     */
    private val adapter = CommentAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_comment)
        findViewById<CommonTitleLayout>(R.id.titleLayout).apply {
            uiInfo.title = getString(R.string.parent_my_comment)
            uiInfo.showBackArrow = true
            uiInfo.backArrowPressed = { finish() }
            notifyUIChanged()
        }
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val emptyLayout = findViewById<CommonAbnormalLayout>(R.id.emptyLayout)
        val errorLayout = findViewById<CommonErrorPage>(R.id.errorLayout)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MyCommentActivity)
            adapter = this@MyCommentActivity.adapter
        }

        viewModel = ViewModelProvider(this).get(MyCommentViewModel::class.java)
        viewModel.commentList.observe(this) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadmore()
            refreshLayout.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
            errorLayout.visibility = View.GONE
            // The adapter replaces its items with whatever list arrives; passing false drops an
            // end row left from an earlier noMore.
            adapter.setItems(it, false)
            // Re-enabled on every list, so a refresh that follows noMore can page again.
            refreshLayout.setEnableLoadmore(true)
        }
        // The refresh layout is hidden together with its list, so no pull gesture is possible
        // while the empty page shows.
        viewModel.emptyList.observe(this) {
            refreshLayout.finishRefresh()
            refreshLayout.visibility = View.GONE
            errorLayout.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE
        }
        viewModel.firstLoadError.observe(this) {
            refreshLayout.finishRefresh()
            refreshLayout.visibility = View.GONE
            emptyLayout.visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
        }
        viewModel.failed.observe(this) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadmore()
            // Shows the failure's emsg when it has one. A null failure or a null emsg falls back
            // to the network-error toast. Both spinners stop, but the visible layer is left as it
            // was.
            it?.emsg?.let(ToastUtils::show) ?: ToastUtils.showNetworkError()
        }
        viewModel.noMore.observe(this) {
            refreshLayout.finishLoadmore()
            refreshLayout.setEnableLoadmore(false)
            // Re-sends the current list with the end row. With no list yet, an empty list gives a
            // lone end row: 0 items + 1 = item count 1.
            adapter.setItems(viewModel.commentList.value ?: ArrayList(), true)
        }

        refreshLayout.setOnRefreshListener { viewModel.loadFirstPageCommentList() }
        refreshLayout.setOnLoadmoreListener { viewModel.loadMoreCommentList() }
        errorLayout.setRetryClickListener {
            // The error page is swapped for the refresh layout before reloading, so one of the
            // observers above then shows the outcome.
            errorLayout.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            viewModel.loadFirstPageCommentList()
        }
        // Runs only after every observer and listener is registered, so the first result always
        // reaches an observer.
        viewModel.loadFirstPageCommentList()
    }

    private class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: List<MyCommentList.Item> = emptyList()
        private var noMore = false

        fun setItems(list: List<MyCommentList.Item>, noMore: Boolean) {
            // Copies the list, so later changes to the caller's list do not reach the adapter
            // until the next setItems.
            items = ArrayList(list)
            this.noMore = noMore
            notifyDataSetChanged()
        }

        /**
         * With 5 items and noMore true the count is 6, and position 5 is the end row.
         */
        override fun getItemCount(): Int = items.size + if (noMore) 1 else 0

        /**
         * Only positions past the items become the end row, and there is at most one such
         * position.
         */
        override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_ITEM else TYPE_NO_MORE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_ITEM) {
                object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_my_comment, parent, false)
                ) {}
            } else {
                // The end row is built in code, so there is no layout to inflate.
                object : RecyclerView.ViewHolder(MyCommentNoMoreItemLayout(parent.context)) {}
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The end row has no fields to fill.
            if (position >= items.size) return
            val item = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.tv_name).text = item.parent_name
            view.findViewById<TextView>(R.id.tv_time).text = item.create_time
            view.findViewById<TextView>(R.id.tv_content).text = item.content
            view.findViewById<TextView>(R.id.tv_talk_title).text = item.talk_title
            val picture = view.findViewById<ImageView>(R.id.iv_picture)
            // Rows are recycled, so both branches set visibility; otherwise a row reused from one
            // with a picture would keep showing it.
            if (item.p_url.isNullOrEmpty()) {
                picture.visibility = View.GONE
            } else {
                picture.visibility = View.VISIBLE
                Glide.with(picture).load(item.p_url).into(picture)
            }
        }

        companion object {
            const val TYPE_ITEM = 0
            const val TYPE_NO_MORE = 1
        }
    }
}
