/*
 * Fills a member zone row from a MemberZone item by writing its title and content into the row's
 * two text views, using whatever layout itemLayoutId holds.
 */
package com.lorvavik.jx.module.service.adapter.viewbinder

import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ViewholderAiServiceMemberZoneBinding
import com.lorvavik.jx.module.service.base.BaseViewBinder
import com.lorvavik.jx.module.service.base.BaseViewHolder
import com.lorvavik.jx.module.service.model.bean.MemberZone

class MemberZoneViewBinder : BaseViewBinder<MemberZone, ViewholderAiServiceMemberZoneBinding>() {
    /**
     * Starts as the member zone row layout; setItemLayoutId replaces it and getItemLayoutId
     * returns the current value.
     */
    private var itemLayoutId = R.layout.viewholder_ai_service_member_zone

    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    override fun setItemLayoutId(itemLayoutId: Int) {
        this.itemLayoutId = itemLayoutId
    }

    override fun bindData(
        holder: BaseViewHolder<ViewholderAiServiceMemberZoneBinding>,
        itemData: MemberZone,
        itemDataBinding: ViewholderAiServiceMemberZoneBinding
    ) {
        itemDataBinding.tvContent.text = itemData.content
        itemDataBinding.tvTitle.text = itemData.title
    }

}
