/*
 * Binds a Business item to a titled section whose nested list shows its services through a
 * ServiceAdapter, and reports a tapped service to the subclass by position only. The layout
 * defaults to the AI service one and can be swapped with setItemLayoutId before binding.
 */
package com.lorvavik.jx.module.service.adapter.viewbinder

import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ViewholderAiServiceSoftWareServiceBinding
import com.lorvavik.jx.module.service.adapter.ServiceAdapter
import com.lorvavik.jx.module.service.base.BaseViewBinder
import com.lorvavik.jx.module.service.base.BaseViewHolder
import com.lorvavik.jx.module.service.model.bean.Business
import com.lorvavik.jx.module.service.model.bean.Service

abstract class BusinessServiceViewBinder :
    BaseViewBinder<Business, ViewholderAiServiceSoftWareServiceBinding>() {
    private var itemLayoutId = R.layout.viewholder_ai_service_soft_ware_service

    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    override fun setItemLayoutId(itemLayoutId: Int) {
        this.itemLayoutId = itemLayoutId
    }

    override fun bindData(
        holder: BaseViewHolder<ViewholderAiServiceSoftWareServiceBinding>,
        itemData: Business,
        itemDataBinding: ViewholderAiServiceSoftWareServiceBinding
    ) {
        itemDataBinding.tvTitle.text = itemData.title
        // A new adapter is built on every bind from a copy of the item's list, so rebinding
        // replaces the previous one. The Service argument is dropped on click and only the
        // position is forwarded.
        itemDataBinding.rvServices.adapter = object : ServiceAdapter(itemData.list.toMutableList()) {
            override fun onClick(position: Int, service: Service) {
                onServiceItemClick(position)
            }
        }
    }

    abstract fun onServiceItemClick(position: Int)
}
