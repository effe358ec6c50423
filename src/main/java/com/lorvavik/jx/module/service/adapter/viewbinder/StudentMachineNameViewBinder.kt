/*
 * Shows a student machine row: the item's name goes into tvName and its serial number into
 * tvSnCode after a fixed label.
 */
package com.lorvavik.jx.module.service.adapter.viewbinder

import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ViewBinderStudentMachineNameBinding
import com.lorvavik.jx.module.service.base.BaseViewBinder
import com.lorvavik.jx.module.service.base.BaseViewHolder
import com.lorvavik.jx.module.service.model.bean.StuMachineName

class StudentMachineNameViewBinder :
    BaseViewBinder<StuMachineName, ViewBinderStudentMachineNameBinding>() {
    /**
     * Defaults to the student machine name layout and can be replaced through setItemLayoutId.
     */
    private var itemLayoutId = R.layout.view_binder_student_machine_name

    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    override fun setItemLayoutId(itemLayoutId: Int) {
        this.itemLayoutId = itemLayoutId
    }

    override fun bindData(
        holder: BaseViewHolder<ViewBinderStudentMachineNameBinding>,
        itemData: StuMachineName,
        itemDataBinding: ViewBinderStudentMachineNameBinding
    ) {
        itemDataBinding.tvName.text = itemData.name
        // The label is added here, so an sn of "A1" is shown as "SN码: A1".
        itemDataBinding.tvSnCode.text = "SN码: ${itemData.sn}"
    }

}
