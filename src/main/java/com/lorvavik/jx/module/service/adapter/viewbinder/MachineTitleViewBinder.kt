/*
 * Binds a Machines item to a nested list of titles through a MachineTitleAdapter and forwards
 * title clicks to the subclass as onMachineTitleClick. The layout id can be replaced through
 * setItemLayoutId.
 */
package com.lorvavik.jx.module.service.adapter.viewbinder

import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ViewBinderMachinesTitleBinding
import com.lorvavik.jx.module.service.adapter.MachineTitleAdapter
import com.lorvavik.jx.module.service.base.BaseViewBinder
import com.lorvavik.jx.module.service.base.BaseViewHolder
import com.lorvavik.jx.module.service.model.bean.Machines

abstract class MachineTitleViewBinder :
    BaseViewBinder<Machines, ViewBinderMachinesTitleBinding>() {

    /**
     * The adapter is created once per binder and reused on every bind, so all rows bound by this
     * binder share one adapter holding the most recently bound machines.
     */
    private val titleAdapter by lazy {
        object : MachineTitleAdapter() {
            override fun onClickListener(position: Int) {
                onMachineTitleClick(position)
            }
        }
    }
    private var itemLayoutId = R.layout.view_binder_machines_title
    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    override fun setItemLayoutId(itemLayoutId: Int) {
        this.itemLayoutId = itemLayoutId
    }

    override fun bindData(
        holder: BaseViewHolder<ViewBinderMachinesTitleBinding>,
        itemData: Machines,
        itemDataBinding: ViewBinderMachinesTitleBinding
    ) {
        // The data is reset before the adapter is attached, so the list shows the current item's
        // machines as soon as it is set.
        titleAdapter.setData(itemData.machines.toMutableList())
        itemDataBinding.rvTitles.adapter = titleAdapter
    }

    abstract fun onMachineTitleClick(position: Int)
}
