package com.lorvavik.phone.app.lib.common.mine.adapter

import android.view.View
import android.widget.TextView
import com.lorvavik.phone.app.lib.common.databinding.CommonViewholderMineRoleFeatureItemBinding
import com.lorvavik.phone.app.lib.common.mine.model.bean.RoleFeature
import com.lorvavik.phone.app.lib.common.mine.model.enums.MineRoleFeature
import com.lorvavik.phone.common.android.baseAdapter.BaseAdapter
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.imageloader.ext.loadImageRes

/**
 * 角色功能
 * 不同角色使用同一个item
 */
abstract class RoleFeatureAdapter : BaseAdapter<RoleFeature, CommonViewholderMineRoleFeatureItemBinding>() {

    override fun bindData(
        holder: BaseViewHolder<CommonViewholderMineRoleFeatureItemBinding>,
        position: Int,
        itemData: RoleFeature,
        itemBinding: CommonViewholderMineRoleFeatureItemBinding
    ) {
        itemBinding.ivFeatureIcon.loadImageRes(itemData.featureIcon)
        itemBinding.ivFeatureName.text = itemData.featureName

        // 小组只显示未读红点，其余功能显示未读数
        if (itemData.type == MineRoleFeature.JOIN_GROUP || itemData.type == MineRoleFeature.MY_GROUPS) {
            itemBinding.tvUnread.visibility = View.GONE
            itemBinding.tvUnreadEmpty.setVisibleOrGone(itemData.unRead.value() > 0)
        } else {
            itemBinding.tvUnreadEmpty.visibility = View.GONE
            setUnReadCount(itemBinding.tvUnread, itemData.unRead.value(), 99)
        }

        itemBinding.root.clickJitter {
            onFeatureItemClick(itemData)
        }
    }

    /**
     * 设置未读消息个数
     */
    private fun setUnReadCount(textView: TextView, count: Int, maxLimit: Int) {
        textView.setVisibleOrGone(count > 0)
        textView.text = if (count > maxLimit) "$maxLimit+" else "$count"
    }

    abstract fun onFeatureItemClick(roleFeature: RoleFeature)

}
