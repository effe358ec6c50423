/*
 * Renders Service entries as tiles with a title, an icon, a background and a bottom shadow, and
 * hands tile clicks to a subclass via onClick. For each item, bindData picks the icon source from
 * the item's path, then loads the background and shadow from resources.
 */
package com.lorvavik.jx.module.service.adapter

import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ItemServiceBinding
import com.lorvavik.jx.module.service.base.BaseAdapter
import com.lorvavik.jx.module.service.base.BaseViewHolder
import com.lorvavik.jx.module.service.model.bean.Service
import com.lorvavik.jx.module.service.utlis.loadImage
import com.lorvavik.jx.module.service.utlis.loadImageRes
import com.lorvavik.magic.sdk.internal.value

abstract class ServiceAdapter(list: List<Service>) :
    BaseAdapter<Service, ItemServiceBinding>(list) {
    private val itemLayoutId = R.layout.item_service

    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    override fun bindData(
        holder: BaseViewHolder<ItemServiceBinding>,
        position: Int,
        itemData: Service,
        itemDataBinding: ItemServiceBinding
    ) {
        // The position is captured at bind time, so onClick receives the index the tile had when
        // it was last bound.
        itemDataBinding.root.setOnClickListener {
            onClick(position, itemData)
        }
        itemDataBinding.tvTitle.text = itemData.title
        // The icon source depends on path, not on icon. A null or empty path, such as "", loads
        // localIcon, and any other path loads the remote icon.
        val isLcalRes = itemData.path.isNullOrEmpty()
        if (isLcalRes.value()) {
            itemDataBinding.ivIcon.loadImageRes(
                itemData.localIcon
            )
        } else {
            itemDataBinding.ivIcon.loadImage(
                itemData.icon
            )
        }

        itemDataBinding.ivBg.loadImageRes(itemData.bgResource)
        itemDataBinding.ivBottomShadow.loadImageRes(itemData.shadow)
    }

    abstract fun onClick(position: Int, service: Service)
}
