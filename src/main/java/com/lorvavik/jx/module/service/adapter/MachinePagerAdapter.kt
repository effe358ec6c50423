/*
 * Abstract pager adapter that fills each ItemMachinePageBinding page with a Machine's image and
 * title. It forwards taps on the AI consult view to aiConsultClick, which the subclass implements.
 * The layout defaults to item_machine_page but can be replaced through setItemLayoutId.
 */
package com.lorvavik.jx.module.service.adapter

import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ItemMachinePageBinding
import com.lorvavik.jx.module.service.base.BasePagerAdapter
import com.lorvavik.jx.module.service.model.bean.Machine
import com.lorvavik.jx.module.service.utlis.loadImageRes

abstract class MachinePagerAdapter : BasePagerAdapter<Machine, ItemMachinePageBinding>() {

    private var itemLayoutId = R.layout.item_machine_page

    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    /**
     * A replacement layout is still bound through ItemMachinePageBinding in bindData.
     */
    override fun setItemLayoutId(itemLayoutId: Int) {
        this.itemLayoutId = itemLayoutId
    }

    override fun bindData(
        position: Int,
        itemData: Machine,
        itemDataBinding: ItemMachinePageBinding
    ) {
        itemDataBinding.run {
            ivMachine.loadImageRes(itemData.image)
            tvTitle.text = itemData.title
            // Clicks within 500 ms of the previous one are ignored
            tvAiConsult.setOnDoubleClick {
                aiConsultClick()
            }
        }


    }

    /**
     * Receives no position, so the call alone does not tell the subclass which machine page was
     * tapped.
     */
    abstract fun aiConsultClick()
}
