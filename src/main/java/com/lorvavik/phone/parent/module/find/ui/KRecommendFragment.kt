/*
 * Shows a list of recommended items from a KRecommendViewModel scoped to the host activity, so
 * other fragments in that activity read the same instance. Loading and success updates drive the
 * loading and success states, and the success data fills an anonymous KSearchFlowAdapter. Item
 * taps go out through onItemClickListener.
 */
package com.lorvavik.phone.parent.module.find.ui

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.parent.module.find.adapter.KSearchFlowAdapter
import com.lorvavik.phone.parent.module.find.databinding.ParentFindFragmentKRecommendBinding
import com.lorvavik.phone.parent.module.find.model.view.KViewData
import com.lorvavik.phone.parent.module.find.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.parent.module.find.vm.KRecommendViewModel
import kotlin.LazyThreadSafetyMode

class KRecommendFragment : BaseMVVMSupportedViewBindingFragment<ParentFindFragmentKRecommendBinding>() {

    /**
     * This is read on each click rather than captured, so the host can set it after the view is
     * built. While it is null, taps do nothing.
     */
    var onItemClickListener: ((data: KViewData) -> Unit)? = null

    override fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory = ViewModelRepositoryFactory

    private val viewModel by activityViewModels<KRecommendViewModel>()

    /**
     * Unsynchronised lazy. It is first touched in initView, on the thread that runs init.
     */
    private val adapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        object : KSearchFlowAdapter() {
            override fun onItemClick(data: KViewData) {
                onItemClickListener?.invoke(data)
            }
        }
    }

    override fun bind() {
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
        initListener()
        // This runs after initView, so the adapter is already attached when the first observed
        // data reaches it.
        bindData()
        initData()
    }

    private fun initView() {
        binding.container.adapter = adapter
    }

    private fun bindData() {
        viewModel.loading.observe(this, {
            // A false value does nothing here. Leaving the loading state relies on the success
            // observer calling showLoadSuccess.
            if (it) {
                showLoading()
            }
        })

        viewModel.success.observe(this, { data ->
            binding.title.isVisible = !data.isNullOrEmpty()
            showLoadSuccess()
            adapter.setData(data)
        })
    }

    private fun initData() {
    }

    private fun initListener() {
    }

}
