/*
 * Abstract list adapter that shows each Machine's title in a view_holder_machine_title row. It
 * reports taps on the title to onClickListener with the row's position; subclasses decide what a
 * tap does.
 */
package com.lorvavik.jx.module.service.adapter

import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ViewHolderMachineTitleBinding
import com.lorvavik.jx.module.service.base.BaseAdapter
import com.lorvavik.jx.module.service.base.BaseViewHolder
import com.lorvavik.jx.module.service.model.bean.Machine

abstract class MachineTitleAdapter :
    BaseAdapter<Machine, ViewHolderMachineTitleBinding>() {

    private val itemLayoutId = R.layout.view_holder_machine_title

    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    override fun bindData(
        holder: BaseViewHolder<ViewHolderMachineTitleBinding>,
        position: Int,
        itemData: Machine,
        itemDataBinding: ViewHolderMachineTitleBinding
    ) {
        itemDataBinding.apply {
            tvTitle.text = itemData.title
            tvTitle.setOnDoubleClick {
                // Passes the position captured when this row was bound, not a freshly read adapter
                // position.
                onClickListener(position)
            }
        }
    }

    abstract fun onClickListener(position: Int)
}
