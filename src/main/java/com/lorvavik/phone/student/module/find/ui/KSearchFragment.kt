/*
 * Shows search results inside a SmartRefreshLayout and renders the states published by
 * KSearchViewModel, which is shared with the host activity. init runs initView before bindData, so
 * the adapter and refresh layout are set up before any observer fires. Page-level states replace
 * the whole list, while the separate more* streams handle pull-up paging by appending rows and
 * ending the footer animation. Row taps leave the fragment only through onItemClickListener.
 */
package com.lorvavik.phone.student.module.find.ui

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvavik.phone.app.lib.common.refresh.OkChatSimpleSmartRefreshLayoutFooter
import com.lorvavik.phone.app.lib.common.refresh.OkChatSimpleSmartRefreshLayoutLoading
import com.lorvavik.phone.common.android.PageState
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.student.module.find.adapter.KSearchAdapter
import com.lorvavik.phone.student.module.find.data.view.KListViewData
import com.lorvavik.phone.student.module.find.data.view.KViewData
import com.lorvavik.phone.student.module.find.databinding.StudentFindFragmentKSearchBinding
import com.lorvavik.phone.student.module.find.model.viewmodel.KSearchViewModel
import com.lorvavik.phone.student.module.find.repository.factory.ViewModelRepositoryFactory
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/**
 * 查询页面
 */
class KSearchFragment : BaseMVVMSupportedViewBindingFragment<StudentFindFragmentKSearchBinding>() {
    /**
     * Read at tap time, so it can be assigned after the adapter exists; while it is null, row taps
     * are ignored.
     */
    var onItemClickListener: ((KViewData) -> Unit)? = null
    /**
     * activityViewModels scopes this to the host activity, so the activity and this fragment share
     * one instance and its search state.
     */
    private val viewModel: KSearchViewModel by activityViewModels()
    /**
     * Built on first access without locking; the onItemClick override passes each tapped row to
     * onItemClickListener.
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

    override fun init(savedInstanceState: Bundle?) {
        initView()
        initListener()
        bindData()
        initData()
    }

    private fun initView() {
        binding.refreshLayout.setRefreshHeader(OkChatSimpleSmartRefreshLayoutLoading(requireContext(), null))
        binding.refreshLayout.setRefreshFooter(OkChatSimpleSmartRefreshLayoutFooter(requireContext(), null))
        binding.refreshLayout.setEnableLoadMore(true)//是否启用上拉加载更多
        // Pull-down refresh stays off, so the footer's load-more gesture, handled below by
        // searchMore, is the only fetch this view starts.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)//没有更多数据时底部跟随内容
        binding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                viewModel.searchMore()
            }
        })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun bindData() {
        viewModel.pageState.observe(this, object : Observer<PageState> {
            override fun onChanged(state: PageState) {
                // Loading empties the adapter first, so rows from an earlier search are not kept
                // behind the loading page.
                if (state is PageState.Loading) {
                    //如果是loading则无论如何都显示loading页
                    adapter.clearData()
                    showLoading(state.style)
                } else if (state is PageState.Empty) {
                    showEmpty(state.style)
                } else if (state is PageState.Success<*>) {
                    // The cast throws ClassCastException if a Success carries anything other than
                    // KListViewData.
                    val data = state.data as KListViewData
                    val list = data.list
                    // A copy of the list goes to the adapter together with the view model's
                    // primaryKey. showLoadSuccess then clears the adapter, sets the list again and
                    // switches the page state.
                    adapter.setDataList(viewModel.primaryKey, ArrayList(list))
                    showLoadSuccess(list)
                } else if (state is PageState.Failed) {
                    showLoadFailed(state.style)
                } else if (state is PageState.NoNet) {
                    showNoNet(state.style)
                }
            }
        })
        viewModel.toastMessage.observe(this, object : Observer<String> {
            override fun onChanged(s: String) {
                toast(s)
            }
        })
        // Only ends the footer's loading animation; the new rows arrive separately through
        // moreSuccess.
        viewModel.moreLoadingFinish.observe(this, object : Observer<Unit> {
            override fun onChanged(unit: Unit) {
                binding.refreshLayout.finishLoadMore()
            }
        })
        // true puts the footer into its no-more-data state, which follows the content as set in
        // initView.
        viewModel.moreNoMore.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                binding.refreshLayout.setNoMoreData(b)
            }
        })
        // A null page is skipped; otherwise a copy is appended after the current rows instead of
        // replacing them.
        viewModel.moreSuccess.observe(this, Observer {
            if (it != null) {
                adapter.addDatas(ArrayList(it))
            }
        })
    }

    override fun onLoadRetry() {
        super.onLoadRetry()
        viewModel.searchKRetry()
    }

    /**
     * Empties the adapter and refills it when the list is non-null, so a null list leaves it
     * empty. It then calls the base no-argument showLoadSuccess.
     */
    private fun showLoadSuccess(list: List<KViewData>?) {
        adapter.clearData()
        if (list != null) {
            adapter.setDataList(viewModel.primaryKey, ArrayList(list))
        }
        showLoadSuccess()
    }

    override fun bind() {

    }

    private fun initListener() {

    }

    private fun initData() {

    }
}
