/*
 * Shows knowledge-point recommendations from a KRecommendViewModel scoped to the host activity, so
 * other fragments in that activity see the same results. The view model's loading stream triggers
 * the loading state. Its success stream toggles the title and fills the flow adapter. Item taps go
 * from the adapter to onItemClickListener, which the host assigns.
 */
package com.lorvavik.phone.student.module.find.ui

import android.os.Bundle

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.student.module.find.adapter.KSearchFlowAdapter
import com.lorvavik.phone.student.module.find.data.view.KViewData
import com.lorvavik.phone.student.module.find.databinding.StudentFindFragmentKRecommendBinding
import com.lorvavik.phone.student.module.find.model.viewmodel.KRecommendViewModel
import com.lorvavik.phone.student.module.find.repository.factory.ViewModelRepositoryFactory

import kotlin.LazyThreadSafetyMode

/**
 * 知识点相关的推荐
 */
class KRecommendFragment :
    BaseMVVMSupportedViewBindingFragment<StudentFindFragmentKRecommendBinding>() {
    /**
     * The host sets this; while it is null, taps on items are ignored.
     */
    var onItemClickListener: ((KViewData) -> Unit)? = null
    /**
     * Because it is scoped to the activity, this instance outlives the fragment and is shared with
     * other fragments in the same activity.
     */
    private val viewModel by activityViewModels<KRecommendViewModel>()
    /**
     * The adapter is created without locking because it is only touched from fragment setup and
     * LiveData callbacks.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        object : KSearchFlowAdapter() {
            override fun onItemClick(data: KViewData) {
                onItemClickListener?.invoke(data)
            }
        }
    }
    /**
     * This is returned to the base class through getViewModelRepositoryFactory. With this factory,
     * KRecommendViewModel is paired with the shared StudentMagicRepository.
     */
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
        binding.container.adapter = adapter
    }

    private fun initListener() {
    }

    private fun bindData() {
        viewModel.run {
            loading.observe(this@KRecommendFragment, Observer {
                // Only true values act here. A false value does not end loading; that is left to
                // the success observer calling showLoadSuccess.
                if (it) showLoading()
            })

            success.observe(this@KRecommendFragment, Observer<List<KViewData>> {
                // A null or empty list hides the title, yet it is still passed to setData.
                binding.title.isVisible = !it.isNullOrEmpty()
                showLoadSuccess()
                adapter.setData(it)
            })

        }
    }

    private fun initData() {

    }

    override fun bind() {

    }

}
