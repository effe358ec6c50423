/*
 * Binds a Machines item to a ViewPager of machine pages and relays two events to the subclass: an
 * AI consult click from a page and the selection of a page. The binder owns one lazily built
 * MachinePagerAdapter and one page listener. Each bind refills the adapter with the item's
 * machines, sets it on the pager and re-registers the listener.
 */
package com.lorvavik.jx.module.service.adapter.viewbinder

import androidx.viewpager.widget.ViewPager
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ViewBinderMachinesBinding
import com.lorvavik.jx.module.service.adapter.MachinePagerAdapter
import com.lorvavik.jx.module.service.base.BaseViewBinder
import com.lorvavik.jx.module.service.base.BaseViewHolder
import com.lorvavik.jx.module.service.model.bean.Machines

abstract class MachinesViewBinder : BaseViewBinder<Machines, ViewBinderMachinesBinding>() {

    private var itemLayoutId = R.layout.view_binder_machines
    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    override fun setItemLayoutId(itemLayoutId: Int) {
        this.itemLayoutId = itemLayoutId
    }

    /**
     * This adapter is shared by every bind, so it holds the list from the latest bindData call.
     */
    private val machineTitleAdapter by lazy {
        object : MachinePagerAdapter() {
            override fun aiConsultClick() {
                onAiConsultClick()
            }
        }
    }

    /**
     * A single page change listener is shared across binds. It forwards only page selection, and
     * the other callbacks are left empty on purpose.
     */
    private val pageChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                this@MachinesViewBinder.onPageSelected(position)
            }
        }
    }

    override fun bindData(
        holder: BaseViewHolder<ViewBinderMachinesBinding>,
        itemData: Machines,
        itemDataBinding: ViewBinderMachinesBinding
    ) {
        machineTitleAdapter.setData(itemData.machines.toMutableList())
        itemDataBinding.vpMachines.adapter = machineTitleAdapter
        // Each bind attaches the shared listener once.
        itemDataBinding.vpMachines.removeOnPageChangeListener(pageChangeListener)
        itemDataBinding.vpMachines.addOnPageChangeListener(pageChangeListener)
    }

    abstract fun onAiConsultClick()
    abstract fun onPageSelected(position: Int)
}
