/*
 * Fills the member zone cell with the title and content text of a MemberZone. It sets no click
 * handlers and holds no state of its own.
 */
package com.lorvavik.phone.common.module.aiservice.adapter.viewbinder

import com.lorvavik.phone.common.android.baseAdapter.BaseViewBinder
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.module.aiservice.databinding.CommonViewholderAiServiceMemberZoneBinding
import com.lorvavik.phone.common.module.aiservice.model.bean.MemberZone

/**
 * @Description:会员专区ui展示
 */
class MemberZoneViewBinder : BaseViewBinder<MemberZone, CommonViewholderAiServiceMemberZoneBinding>() {


    override fun bindData(
        holder: BaseViewHolder<CommonViewholderAiServiceMemberZoneBinding>,
        itemData: MemberZone,
        itemBinding: CommonViewholderAiServiceMemberZoneBinding
    ) {
        // Both fields go straight to the TextViews, so a null value leaves that view empty.
        itemBinding.tvContent.text = itemData.content
        itemBinding.tvTitle.text = itemData.title

    }
}
