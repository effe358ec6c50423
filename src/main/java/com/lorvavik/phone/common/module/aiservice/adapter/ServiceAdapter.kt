/*
 * Renders a list of Service items, each with a background resource, a title and an icon. A tap on
 * a row reports its position and item to the subclass's onClick. The list is passed in at
 * construction and handed to BaseAdapter.
 */
package com.lorvavik.phone.common.module.aiservice.adapter

import com.lorvavik.phone.common.android.baseAdapter.BaseAdapter
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.imageloader.ext.loadImage
import com.lorvavik.phone.common.imageloader.ext.loadImageRes
import com.lorvavik.phone.common.module.aiservice.databinding.CommonItemServiceBinding
import com.lorvavik.phone.common.module.aiservice.model.bean.Service

abstract class ServiceAdapter(list: MutableList<Service>) :
    BaseAdapter<Service, CommonItemServiceBinding>(list) {


    override fun bindData(
        holder: BaseViewHolder<CommonItemServiceBinding>,
        position: Int,
        itemData: Service,
        itemBinding: CommonItemServiceBinding
    ) {
        itemBinding.root.clickJitter {
            onClick(position, itemData)
        }

        itemBinding.llRoot.setBackgroundResource(itemData.bgColor)
        itemBinding.tvTitle.text = itemData.title
        // The choice is made on path, not on icon. A null or empty path shows the bundled
        // localIcon resource, and any other path loads icon as a remote image.
        if (itemData.path.isNullOrEmpty().value()) {
            itemBinding.ivIcon.loadImageRes(itemData.localIcon)
        } else {
            itemBinding.ivIcon.loadImage(itemData.icon)
        }
    }

    abstract fun onClick(position: Int, service: Service)
}
