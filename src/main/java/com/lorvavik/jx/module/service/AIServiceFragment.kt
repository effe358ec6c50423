package com.lorvavik.jx.module.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hyphenate.helpdesk.easeui.app.KeFuManager
import com.lorvavik.jx.core.exts.initLayoutChangeAble
import com.lorvavik.jx.core.exts.showDataLayout
import com.lorvavik.jx.core.exts.showErrorLayout
import com.lorvavik.jx.core.exts.showLoadingLayout
import com.lorvavik.jx.libmiddle.controller.JumpActivityController
import com.lorvavik.jx.libmiddle.jpush.MessageCenterCache
import com.lorvavik.jx.module.parent.databinding.HdAiServiceFragmentBinding
import com.lorvavik.jx.module.parent.databinding.ServiceLayoutMessageIconBinding
import com.lorvavik.jx.module.service.adapter.AiServiceAdapter
import com.lorvavik.jx.module.service.adapter.TitleAdapter
import com.lorvavik.jx.module.service.base.BaseFragmentT
import com.lorvavik.jx.module.service.model.viewmodel.AiServiceViewModel
import com.lorvavik.magic.sdk.internal.setOnClickListener2

class AIServiceFragment : BaseFragmentT<HdAiServiceFragmentBinding>() {
    override val layoutId: Int = com.lorvavik.jx.module.parent.R.layout.hd_ai_service_fragment

    private val viewModel: AiServiceViewModel by lazy {
        ViewModelProvider(this).get(AiServiceViewModel::class.java)
    }

    private val mAdapter by lazy {
        AiServiceAdapter(mActivity)
    }

    private val titleAdapter by lazy {
        object : TitleAdapter() {
            override fun onTitleClickListener(position: Int) {

            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        val mBinding = binding
        view?.initLayoutChangeAble(mBinding.loading,mBinding.errorLayout,null,mBinding.dataLayout)
        mBinding.rvTitles.adapter = titleAdapter
        mBinding.rvAiService.adapter = mAdapter
        mAdapter.items
        loadData()
    }

    fun loadData() {
        view?.showLoadingLayout()
        viewModel.getAiService()
    }

    override fun bind() {
        setUpMessageIcon()
        binding.errorLayout.setRetryClickListener(View.OnClickListener {
            loadData()
        })
        viewModel.aiServiceBean.observe(this, Observer {
            if (it.isSuccess) {
                view?.showDataLayout()
                it.aiService?.let { data ->
                    mAdapter.items = data.toMutableList()
                    mAdapter.notifyDataSetChanged()
                }
                it.machineTitles?.let { data ->
                    titleAdapter.items = data.toMutableList()
                    titleAdapter.notifyDataSetChanged()
                }
            } else {
                view?.showErrorLayout()
            }
        })

        viewModel.hasDeviceOfChild.observe(this, Observer {
            KeFuManager.setHasDeviceOfChild(it)
        })
    }




    private fun setUpMessageIcon() {
        val context = context ?: return
        binding.flMessageIconContainer.removeAllViews()
        val messageIconBinding = DataBindingUtil.inflate<ServiceLayoutMessageIconBinding>(
            LayoutInflater.from(context),
            com.lorvavik.jx.module.parent.R.layout.service_layout_message_icon, binding.flMessageIconContainer, true
        )
        binding.flMessageIconContainer.setOnClickListener2 {
            JumpActivityController.getInstance().gotoMessageCenter(context)
        }
        MessageCenterCache.totalUnreadCountArchive.observable.observe(
            this
        ) { unreadCount ->
            messageIconBinding.tvRed.visibility = if (unreadCount != 0) View.VISIBLE else View.GONE
        }
    }


    override fun onStart() {
        super.onStart()

    }


}
