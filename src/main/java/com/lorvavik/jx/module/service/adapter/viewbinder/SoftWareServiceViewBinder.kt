/*
 * Binds a SoftWare item into a row that has a title and a nested list of its services. Each bind
 * gives the nested list a new ServiceAdapter over a copy of the item's list. A tap on a service is
 * passed to onServiceItemClick together with the list size and the item's device sign, so each
 * subclass decides what the tap does.
 */
package com.lorvavik.jx.module.service.adapter.viewbinder

import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ViewholderAiServiceSoftWareServiceBinding
import com.lorvavik.jx.module.service.adapter.ItemDecoration
import com.lorvavik.jx.module.service.adapter.ServiceAdapter
import com.lorvavik.jx.module.service.base.BaseViewBinder
import com.lorvavik.jx.module.service.base.BaseViewHolder
import com.lorvavik.jx.module.service.model.bean.Service
import com.lorvavik.jx.module.service.model.bean.SoftWare

abstract class SoftWareServiceViewBinder :
    BaseViewBinder<SoftWare, ViewholderAiServiceSoftWareServiceBinding>() {
    private var itemLayoutId = R.layout.viewholder_ai_service_soft_ware_service

    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    override fun setItemLayoutId(itemLayoutId: Int) {
        this.itemLayoutId = itemLayoutId
    }

    override fun bindData(
        holder: BaseViewHolder<ViewholderAiServiceSoftWareServiceBinding>,
        itemData: SoftWare,
        itemDataBinding: ViewholderAiServiceSoftWareServiceBinding
    ) {
        itemDataBinding.tvTitle.text = itemData.title
        // Rows are recycled, so the decoration is added only when none is present; without this
        // check every rebind would stack another decoration on the same list.
        if(itemDataBinding.rvServices.itemDecorationCount<=0){
            itemDataBinding.rvServices.addItemDecoration(
                ItemDecoration(15,2)
            )
        }

        itemDataBinding.rvServices.adapter = object : ServiceAdapter(itemData.list.toMutableList()) {
            override fun onClick(
                position1: Int,
                service: Service
            ) {
                // The size and device sign come from the captured item, so each callback reports
                // the SoftWare this adapter was built for.
                onServiceItemClick(position1,itemData.list.size, service,itemData.deviceSign)

            }
        }
    }

    abstract fun onServiceItemClick(
        position: Int,
        size: Int,
        service: Service,
        deviceSign: String
    )
}
