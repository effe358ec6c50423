/*
 * Shows the entry page's instruction list, driven by a presenter that reports back through this
 * fragment's SpaceInstructionListView methods. The first page replaces all rows, switches between
 * the empty view and the list, and calls onEmpty or onData. Later pages are appended when
 * scrolling stops at the bottom, until a page comes back empty. The click, empty and data
 * callbacks are plain fields the host sets. selectedHandle lets the host mark one id as selected.
 */
package com.lorvavik.jx.ocr.view.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OcrJkInterventionInstructionListResp
import com.lorvavik.phone.common.bridge.ui.MagicCommonAbnormalLayout

/**
 * The entry page's list of instructions to photograph: first page on show, next page when the list
 * is scrolled to its end; the picked one is highlighted through selectedHandle.
 */
class OcrJkInstructionListFragment : Fragment(), SpaceInstructionListView {

    private val presenter = SpaceInstructionListPresenter()
    private var onItemClick: ((OcrJkInterventionInstructionListResp.Item) -> Unit)? = null
    private var onClickEmptyIKnow: (() -> Unit)? = null
    private var onEmpty: (() -> Unit)? = null
    private var onData: (() -> Unit)? = null
    private var emptyView: MagicCommonAbnormalLayout? = null
    private var hasMore = true

    /**
     * The click goes through onItemClick at click time, so a listener set later still applies.
     * Until one is set, clicks do nothing.
     */
    private val adapter = SpaceInstructionListAdapter { onItemClick?.invoke(it) }

    /**
     * Redraws every row, because both the old and the new selection may be anywhere in the list.
     */
    val selectedHandle = object : OcrEntryListSelectedHandle {
        override fun notifySelected(id: Long) {
            adapter.selectedID = id
            adapter.notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(l: (OcrJkInterventionInstructionListResp.Item) -> Unit) {
        onItemClick = l
    }

    fun setOnClickEmptyIKnow(l: () -> Unit) {
        onClickEmptyIKnow = l
    }

    fun setOnEmpty(l: () -> Unit) {
        onEmpty = l
    }

    fun setOnData(l: () -> Unit) {
        onData = l
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ocr_fragment_jk_instruction_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        emptyView = view.findViewById<MagicCommonAbnormalLayout>(R.id.instructionEmptyView).apply {
            setButton1(true, "我知道了") { onClickEmptyIKnow?.invoke() }
        }
        view.findViewById<RecyclerView>(R.id.instructionList).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Asks for the next page only when scrolling has settled and the list cannot
                    // move further down. An empty page clears hasMore and stops these requests.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !recyclerView.canScrollVertically(1)) {
                        presenter.loadNextPage()
                    }
                }
            })
        }
        // The presenter delivers pages through this fragment's view methods, so it needs its view
        // before the first load.
        presenter.view = this
        presenter.loadFirstPage()
    }

    /**
     * Restarts from page one. The presenter is cleared, given this fragment as view again, and the
     * first page that comes back replaces all rows rather than adding to them.
     */
    fun reload() {
        presenter.clear()
        presenter.view = this
        presenter.loadFirstPage()
    }

    override fun onFirstPageLoaded(list: List<OcrJkInterventionInstructionListResp.Item>) {
        adapter.list.clear()
        adapter.list.addAll(list)
        adapter.notifyDataSetChanged()
        // An empty first page also means there is nothing more, so the scroll listener will not
        // ask for another page.
        hasMore = list.isNotEmpty()
        emptyView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        if (list.isEmpty()) onEmpty?.invoke() else onData?.invoke()
    }

    override fun onNextPageLoaded(list: List<OcrJkInterventionInstructionListResp.Item>) {
        hasMore = list.isNotEmpty()
        // Only the new range is announced. For example, 10 rows plus 5 new ones gives
        // notifyItemRangeInserted(10, 5).
        val start = adapter.list.size
        adapter.list.addAll(list)
        adapter.notifyItemRangeInserted(start, list.size)
    }

    override fun onFirstPageError(code: Int?, msg: String?) {
    }

    override fun onNextPageError(code: Int?, msg: String?) {
    }

    /**
     * The presenter is reset before the view goes, and emptyView is dropped so the destroyed view
     * is not kept.
     */
    override fun onDestroyView() {
        presenter.reset()
        emptyView = null
        super.onDestroyView()
    }
}
