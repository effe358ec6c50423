/*
 * Binds a SoftWare section: a title, a "more" link shown only to a logged-in student or parent,
 * and a nested list of its services. Taps on a nested service or on the link go to the abstract
 * callbacks. Each callback also receives the section's deviceSign, so the subclass knows which
 * device the tap belongs to.
 */
package com.lorvavik.phone.common.module.aiservice.adapter.viewbinder

import com.lorvavik.phone.common.android.baseAdapter.BaseViewBinder
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import com.lorvavik.phone.common.module.aiservice.adapter.ItemDecoration
import com.lorvavik.phone.common.module.aiservice.adapter.ServiceAdapter
import com.lorvavik.phone.common.module.aiservice.databinding.CommonViewholderAiServiceSoftWareServiceBinding
import com.lorvavik.phone.common.module.aiservice.model.bean.Service
import com.lorvavik.phone.common.module.aiservice.model.bean.SoftWare
import com.lorvavik.phone.common.module.aiservice.utils.UserInfoHelp

abstract class SoftWareServiceViewBinder :
    BaseViewBinder<SoftWare, CommonViewholderAiServiceSoftWareServiceBinding>() {

    abstract fun onServiceItemClick(
        position: Int,
        size: Int,
        service: Service,
        deviceSign: String
    )

    abstract fun onMoreServiceClick(deviceSign: String)

    override fun bindData(
        holder: BaseViewHolder<CommonViewholderAiServiceSoftWareServiceBinding>,
        itemData: SoftWare,
        itemBinding: CommonViewholderAiServiceSoftWareServiceBinding
    ) {
        itemBinding.tvTitle.text = itemData.title
        // A holder can be rebound many times. Checking the count stops a new decoration from being
        // stacked on each bind.
        if (itemBinding.rvServices.itemDecorationCount <= 0) {
            itemBinding.rvServices.addItemDecoration(ItemDecoration(15, 2))
        }
        itemBinding.tvMore.setVisibleOrGone(UserInfoHelp.isStudentLogged || UserInfoHelp.isParentLogged)
        itemBinding.tvMore.clickJitter {
            onMoreServiceClick(itemData.deviceSign)
        }
        // Every bind attaches a new ServiceAdapter over a copy of the list. Its onClick adds the
        // list's size and the deviceSign before calling onServiceItemClick.
        itemBinding.rvServices.adapter =
            object : ServiceAdapter(itemData.list.toMutableList()) {
                override fun onClick(position: Int, service: Service) {
                    onServiceItemClick(position, itemData.list.size, service, itemData.deviceSign)
                }
            }

    }
}
