/*
 * Builds the mixed list for the service screen by registering one view binder per bean class, so
 * MultiTypeAdapter picks the binder from each item's class. Every binder except the member zone
 * one is an anonymous subclass. Their callbacks start an activity, open a web page, or hand off to
 * the KeFuManager customer-service screen with a ConParam tagging where the request came from.
 * Callbacks that start an activity or call goMail do nothing when the activity is null.
 */
package com.lorvavik.jx.module.service.adapter

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.MultiTypeAdapter
import com.hyphenate.helpdesk.easeui.app.KeFuManager
import com.hyphenate.helpdesk.easeui.app.bean.ConParam
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil
import com.lorvavik.jx.libmiddle.web.OkayWebUtil
import com.lorvavik.jx.module.service.HardwareServiceActivity
import com.lorvavik.jx.module.service.SoftwareServiceActivity
import com.lorvavik.jx.module.service.adapter.viewbinder.BusinessServiceViewBinder
import com.lorvavik.jx.module.service.adapter.viewbinder.MachinesViewBinder
import com.lorvavik.jx.module.service.adapter.viewbinder.MemberZoneViewBinder
import com.lorvavik.jx.module.service.adapter.viewbinder.SoftWareServiceViewBinder
import com.lorvavik.jx.module.service.adapter.viewbinder.StudentMachineViewBinder
import com.lorvavik.jx.module.service.model.bean.Business
import com.lorvavik.jx.module.service.model.bean.Machines
import com.lorvavik.jx.module.service.model.bean.MemberZone
import com.lorvavik.jx.module.service.model.bean.Service
import com.lorvavik.jx.module.service.model.bean.SoftWare
import com.lorvavik.jx.module.service.model.bean.StudentMachineInfo

class AiServiceAdapter(activity: FragmentActivity?) : MultiTypeAdapter() {

    private val mSoftWareServiceViewBinder by lazy {
        object : SoftWareServiceViewBinder() {
            override fun onServiceItemClick(
                position: Int,
                size: Int,
                service: Service,
                deviceSign: String
            ) {
                // The last slot (position equal to size - 1, e.g. position 3 of 4) opens
                // SoftwareServiceActivity with deviceSign in the "device" extra.
                if (position == size - 1) {
                    activity?.let {
                        val intent = Intent(it, SoftwareServiceActivity::class.java)
                        intent.putExtra("device", deviceSign)
                        it.startActivity(intent)
                    }

                } else {
                    // For any other slot, a null or empty path sends the user to customer service
                    // with a software-service source label; otherwise the path is opened as a web
                    // page.
                    if (service.path.isNullOrEmpty()) {
                        KeFuManager.goToKeFuActivity(ConParam().apply {
                            source = "软件服务 （AI服务咨询）"
                        })
                    } else {
                        OkayWebUtil.openWebActivity(activity, service.path, null, null)
                    }
                }
            }
        }
    }

    private val mBusinessServiceViewBinder by lazy {
        object : BusinessServiceViewBinder() {
            /**
             * The clicked position is not used: every business item opens the same
             * customer-service session with a fixed source and skill group.
             */
            override fun onServiceItemClick(position: Int) {
                KeFuManager.goToKeFuActivity(ConParam().apply {
                    source = "业务服务咨询（业务服务）"
                    skillGroupName = "新东方业务服务咨询"

                })
            }
        }
    }

    private val mStudentMachineViewBinder by lazy {
        object : StudentMachineViewBinder() {
            override fun aiConsultClick(deviceModel: String) {
                KeFuManager.goToKeFuActivity(ConParam().apply {
                    source = "硬件服务 （AI服务咨询）"
                    // The device model is passed as shopId.
                    shopId = deviceModel
                })
            }

            override fun onPartClick(path: String) {
                activity?.let {
                    DispenseActivityUtil.goMail(it, path)
                }
            }

            override fun commonProblemClick(deviceSign: String) {
                activity?.let {
                    val intent = Intent(it, HardwareServiceActivity::class.java)
                    intent.putExtra("device", deviceSign)
                    it.startActivity(intent)
                }
            }

            override fun onMessageClick(id: String, name: String) {
                KeFuManager.goToKeFuActivity(ConParam().apply {
                    source = "硬件服务 （配件）"
                    // shopId joins both values, e.g. name "Pen" and id "12" give "Pen(12)".
                    shopId = "$name($id)"
                })
            }
        }
    }

    /**
     * Created eagerly and with no overrides, so no callbacks are supplied for member zone items
     * here.
     */
    private val mMemberZoneItemViewBinder = MemberZoneViewBinder()

    private val mMachinesViewBinder by lazy {
        object : MachinesViewBinder() {
            override fun onAiConsultClick() {
                // A bare ConParam, so this entry sets no source, skill group or shopId.
                KeFuManager.goToKeFuActivity(ConParam())
            }

            /**
             * Page changes are not acted on.
             */
            override fun onPageSelected(position: Int) {

            }
        }
    }


    /**
     * Each register call reads its lazy binder, so all binders are created here during
     * construction; an item whose class is not registered here cannot be bound by this adapter.
     */
    init {
        register(Machines::class.java, mMachinesViewBinder)
        register(StudentMachineInfo::class.java, mStudentMachineViewBinder)
        register(MemberZone::class.java, mMemberZoneItemViewBinder)
        register(SoftWare::class.java, mSoftWareServiceViewBinder)
        register(Business::class.java, mBusinessServiceViewBinder)
    }

}
