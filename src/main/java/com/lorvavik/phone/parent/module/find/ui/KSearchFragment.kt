/*
 * Shows content search results from a KSearchViewModel scoped to the host activity and pages more
 * results in on scroll. The search itself is started elsewhere on that shared view model; this
 * fragment only observes its LiveData and renders it. pageState drives the whole-page state
 * (loading, empty, success, failed, no network), while moreSuccess, moreLoadingFinish and
 * moreNoMore drive the load-more footer. Item clicks go out through onItemClickListener, which the
 * host sets.
 */
package com.lorvavik.phone.parent.module.find.ui

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvavik.phone.app.lib.common.refresh.OkChatSimpleSmartRefreshLayoutFooter
import com.lorvavik.phone.app.lib.common.refresh.OkChatSimpleSmartRefreshLayoutLoading
import com.lorvavik.phone.common.android.PageState
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.parent.module.find.adapter.KSearchAdapter
import com.lorvavik.phone.parent.module.find.databinding.ParentFindFragmentKSearchBinding
import com.lorvavik.phone.parent.module.find.model.view.KListViewData
import com.lorvavik.phone.parent.module.find.model.view.KViewData
import com.lorvavik.phone.parent.module.find.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.parent.module.find.vm.KSearchViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 *    desc   : 内容搜索 Fragment
 */
class KSearchFragment : BaseMVVMSupportedViewBindingFragment<ParentFindFragmentKSearchBinding>() {

    /**
     * Set by the host; while null, item clicks are ignored.
     */
    var onItemClickListener: ((KViewData) -> Unit)? = null

    /**
     * Scoped to the activity, so the activity and this fragment share one view model instance.
     */
    private val viewModel: KSearchViewModel by activityViewModels()

    /**
     * Created on first use from the main thread, so no locking is needed.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        object : KSearchAdapter() {
            override fun onItemClick(data: KViewData) {
                onItemClickListener?.invoke(data)
            }
        }
    }

    private val viewModelRepositoryFactory: IViewModelRepositoryFactory = ViewModelRepositoryFactory

    override fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory {
        return viewModelRepositoryFactory
    }

    override fun bind() {

    }

    /**
     * initView runs first so the adapter and refresh layout exist before bindData registers
     * observers that use them.
     */
    override fun init(savedInstanceState: Bundle?) {
        initView()
        initListener()
        bindData()
        initData()
    }

    private fun initData() {

    }

    private fun initListener() {

    }

    private fun initView() {
        // Pull-to-refresh is turned off below, so only the footer ever shows.
        binding.refreshLayout.setRefreshHeader(OkChatSimpleSmartRefreshLayoutLoading(requireContext(), null))
        binding.refreshLayout.setRefreshFooter(OkChatSimpleSmartRefreshLayoutFooter(requireContext(), null))
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setEnableRefresh(false)
        // Keeps the footer under the last item once there is no more data.
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        binding.refreshLayout.setOnLoadMoreListener { it: RefreshLayout ->
            viewModel.searchMore()
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun bindData() {
        // A new search emits Loading, which empties the old results before the loading view shows.
        viewModel.pageState.observe(this) {
            when (it) {
                is PageState.Loading -> {
                    adapter.clearData()
                    showLoading(it.style)
                }
                is PageState.Empty -> {
                    showEmpty(it.style)
                }
                is PageState.Success<*> -> {
                    // Success is only expected to carry KListViewData; any other payload throws
                    // ClassCastException here.
                    val kListViewData = it.data as KListViewData
                    val list = kListViewData.list
                    // Each list is copied, so the adapter never holds the view model's own list.
                    adapter.setDataList(viewModel.primaryKey, ArrayList(list))
                    showLoadSuccess(list)
                }
                is PageState.Failed -> {
                    showLoadFailed(it.style)
                }
                is PageState.NoNet -> {
                    showNoNet(it.style)
                }
            }
        }
        viewModel.toastMessage.observe(this) { text: String ->
            toast(text)
        }

        viewModel.moreLoadingFinish.observe(this) {
            // Ends the footer animation; SmartRefreshLayout's argument marks the load as
            // unsuccessful.
            binding.refreshLayout.finishLoadMore(false)
        }
        // true shows the no-more-data footer and stops further load-more calls; false allows them
        // again.
        viewModel.moreNoMore.observe(this) {
            binding.refreshLayout.setNoMoreData(it)
        }
        viewModel.moreSuccess.observe(this) {
            it?.run {
                // Appends the next page to the items already shown rather than replacing them.
                adapter.addDatas(ArrayList(this))
            }
        }
    }

    /**
     * Clears the adapter and, if the list is non-null, sets it again keyed by
     * viewModel.primaryKey, then shows the base success view.
     */
    private fun showLoadSuccess(list: List<KViewData>?) {
        adapter.clearData()
        list?.run {
            adapter.setDataList(viewModel.primaryKey, ArrayList(list))
        }
        showLoadSuccess()
    }

    /**
     * Runs after the base retry handling, then asks the view model to repeat the last search.
     */
    override fun onLoadRetry() {
        super.onLoadRetry()
        //重试搜索
        viewModel.searchKRetry()
    }
}
