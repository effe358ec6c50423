/*
 * Binds a StudentMachineInfo row. It loads the row's image with a value taken from SkinContext for
 * 8dp, wires the AI consult and common problem buttons, and fills a nested parts list. Every tap
 * goes to one of four abstract callbacks, which receive the device model, the device sign, a part
 * path, or a message id and name, so the subclass handles all navigation.
 */
package com.lorvavik.jx.module.service.adapter.viewbinder

import com.lorvavik.jx.core.exts.submitClick
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ViewBinderStudentMachineInfoBinding
import com.lorvavik.jx.module.service.adapter.PartsAdapter
import com.lorvavik.jx.module.service.base.BaseViewBinder
import com.lorvavik.jx.module.service.base.BaseViewHolder
import com.lorvavik.jx.module.service.model.bean.StudentMachineInfo
import com.lorvavik.jx.module.service.utlis.loadImage
import com.lorvavik.ui.resouces.skin.SkinContext

abstract class StudentMachineViewBinder :
    BaseViewBinder<StudentMachineInfo, ViewBinderStudentMachineInfoBinding>() {
    private var itemLayoutId = R.layout.view_binder_student_machine_info

    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    override fun setItemLayoutId(itemLayoutId: Int) {
        this.itemLayoutId = itemLayoutId
    }

    override fun bindData(
        holder: BaseViewHolder<ViewBinderStudentMachineInfoBinding>,
        itemData: StudentMachineInfo,
        itemDataBinding: ViewBinderStudentMachineInfoBinding
    ) {
        // Computed on each bind and passed to loadImage together with the image.
        val dp8 = SkinContext.dp2px(8f)
        itemDataBinding.ivImage.loadImage(itemData.image, dp8)
        itemDataBinding.tvAiConsult.submitClick {
            aiConsultClick(itemData.deviceModel)
        }
        itemDataBinding.tvProblem.submitClick {
            commonProblemClick(itemData.deviceSign)
        }
        // When parts is null the adapter is cleared, so a recycled row does not keep the parts
        // adapter from its previous item.
        if (itemData.parts == null) itemDataBinding.rvParts.adapter = null
        // Inside run, this refers to the parts list, which is copied into a new PartsAdapter on
        // each bind.
        itemData.parts?.run {
            itemDataBinding.rvParts.adapter = object : PartsAdapter(this.toMutableList()) {
                override fun onPartClick(path: String) {
                    // The label is required: an unqualified onPartClick would resolve to the
                    // adapter's own override and call itself forever; the same holds for
                    // onMessageClick below.
                    this@StudentMachineViewBinder.onPartClick(path)
                }

                override fun onMessageClick(id: String, name: String) {
                    this@StudentMachineViewBinder.onMessageClick(id, name)
                }
            }
        }
    }

    abstract fun aiConsultClick(deviceModel: String)

    abstract fun onPartClick(path: String)

    abstract fun onMessageClick(id: String, name: String)

    abstract fun commonProblemClick(deviceSign: String)
}
