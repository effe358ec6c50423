/*
 * Binds a HardwareServices item into the student-machine info layout. The isHaveDevice flag
 * decides whether the no-device image shows or the device details and service rows show instead.
 * The three entry rows hand their clicks to abstract callbacks, so subclasses decide where each
 * one leads. Two of the callbacks receive the device model or device sign taken from the bound
 * item.
 */
package com.lorvavik.phone.common.module.aiservice.adapter.viewbinder

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvavik.phone.common.android.baseAdapter.BaseViewBinder
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.imageloader.ext.loadImage
import com.lorvavik.phone.common.imageloader.ext.loadImageRes
import com.lorvavik.phone.common.module.aiservice.databinding.CommonViewBinderStudentMachineInfoBinding
import com.lorvavik.phone.common.module.aiservice.model.bean.HardwareServices
import com.lorvavik.phone.common.module.aiservice.model.bean.NotHaveDevice
import com.lorvavik.phone.common.module.aiservice.model.bean.StudentDevice

abstract class StudentMachineViewBinder : BaseViewBinder<HardwareServices, CommonViewBinderStudentMachineInfoBinding>() {
    override fun bindData(
        holder: BaseViewHolder<CommonViewBinderStudentMachineInfoBinding>,
        itemData: HardwareServices,
        itemBinding: CommonViewBinderStudentMachineInfoBinding
    ) {
        // Only this flag drives visibility. The studentDevice and notHaveDevice blocks below run
        // on their own, so a false flag with a non-null studentDevice still writes text into the
        // hidden device views.
        val isHaveDevice = itemData.isHaveDevice
        itemBinding.apply {
            ivNotDeviceImage.setVisibleOrGone(!isHaveDevice)
            clDeviceInfo.setVisibleOrGone(isHaveDevice)
            llAiServices.setVisibleOrGone(isHaveDevice)
            itemData.studentDevice?.let { studentDevice ->
                tvModelType.text = studentDevice.deviceModel
                ivDeviceImage.loadImage(studentDevice.deviceIcon)
                // A null deviceSn is rendered by the string template as the text null after the
                // prefix.
                tvDeviceSn.text = "SN码:${studentDevice.deviceSn}"
                tvDeviceName.text = studentDevice.deviceName
            }
            itemData.notHaveDevice?.let { notHaveDevice ->
                ivNotDeviceImage.loadImageRes(notHaveDevice.deviceIcon)
            }
            // Listeners are set again on each bind, and each lambda captures the itemData of that
            // bind.
            llSales.clickJitter {
                // A missing studentDevice or deviceModel passes through value() before reaching
                // the callback, which takes a non-null String.
                aiConsultClick(itemData.studentDevice?.deviceModel.value())
            }
            llParts.clickJitter {
                toPartsPage()
            }
            llProblem.clickJitter {
                commonProblemClick(itemData.studentDevice?.deviceSign.value())
            }
        }
    }

    /**
     * Of the three row callbacks, only the parts row passes no device data.
     */
    abstract fun toPartsPage()
    abstract fun aiConsultClick(deviceModel: String)
    abstract fun commonProblemClick(deviceSign: String)

}
