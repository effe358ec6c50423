/*
 * Shows each help service as a row with a title and an icon. Tapping the row passes the service's
 * url and name, either of which may be null, to onJumpDetail, which the subclass implements.
 */
package com.lorvavik.phone.common.module.aiservice.adapter

import com.lorvavik.phone.common.android.baseAdapter.BaseAdapter
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.imageloader.ext.loadImage
import com.lorvavik.phone.common.module.aiservice.databinding.ServiceItemHelperBinding
import com.lorvavik.phone.common.module.aiservice.model.bean.origin.HelpServices

abstract class ServiceHelperAdapter : BaseAdapter<HelpServices.HelpService, ServiceItemHelperBinding>() {

    abstract fun onJumpDetail(url: String?, title: String?)

    override fun bindData(holder: BaseViewHolder<ServiceItemHelperBinding>,
                          position: Int,
                          itemData: HelpServices.HelpService,
                          itemBinding: ServiceItemHelperBinding
    ) {
        // The name serves as the title in the callback, so it matches the text shown in tvTitle.
        itemBinding.root.clickJitter {
            onJumpDetail(itemData.url, itemData.name)
        }
        itemBinding.tvTitle.text = itemData.name
        itemBinding.ivIcon.loadImage(itemData.icon)
    }
}
