/*
 * Multi-type list adapter that shows hardware, member-zone and software service items and turns
 * their clicks into navigation. The two clickable binders are anonymous subclasses that capture
 * the nullable activity; they are lazy, but init reads them at once when registering. Most
 * handlers skip navigation when activity is null, while the chat calls pass it on unchecked. Login
 * and role checks decide what some clicks open.
 */
package com.lorvavik.phone.common.module.aiservice.adapter

import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.MultiTypeAdapter
import com.lorvavik.phone.app.lib.common.utils.callPhone
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEvent
import com.lorvavik.phone.common.module.aiservice.adapter.viewbinder.MemberZoneViewBinder
import com.lorvavik.phone.common.module.aiservice.adapter.viewbinder.SoftWareServiceViewBinder
import com.lorvavik.phone.common.module.aiservice.adapter.viewbinder.StudentMachineViewBinder
import com.lorvavik.phone.common.module.aiservice.model.bean.HardwareServices
import com.lorvavik.phone.common.module.aiservice.model.bean.MemberZone
import com.lorvavik.phone.common.module.aiservice.model.bean.Service
import com.lorvavik.phone.common.module.aiservice.model.bean.SoftWare
import com.lorvavik.phone.common.module.aiservice.ui.activity.HardwareServiceActivity
import com.lorvavik.phone.common.module.aiservice.ui.activity.PartsActivity
import com.lorvavik.phone.common.module.aiservice.ui.activity.SoftwareServiceActivity
import com.lorvavik.phone.common.module.aiservice.utils.UserInfoHelp
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessage
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageService
import com.lorvavik.phone.common.widgets.toast.toast
import com.p2m.core.P2M

/**
 * activity is nullable, so each handler that opens a screen itself first checks it.
 */
class AiServiceAdapter(activity: FragmentActivity?) : MultiTypeAdapter() {
    private val mSoftWareServiceViewBinder by lazy {
        object : SoftWareServiceViewBinder() {
            /**
             * service.type picks the action: 0 opens chat with channel "4", 1 places a phone call,
             * and any other value opens service.path as a web page.
             */
            override fun onServiceItemClick(position: Int, size: Int, service: Service, deviceSign: String) {
                when (service.type) {
                    0 -> {
                        // activity is passed as is here, even when null, and no extra argument is
                        // given.
                        P2M.serviceOf<CommonMessageService>(CommonMessage::class.java)
                            .startChatImActivity(activity, "4", null)
                    }
                    1 -> {
                        activity?.let { act ->
                            callPhone(act)
                        }
                    }
                    else -> {
                        // Without an activity, or when userInfo holds no value, a click of this
                        // type does nothing.
                        if (activity != null) {
                            //学生、家长身份都可打开软件服务
                            P2M.eventOf<CommonAccountEvent>(CommonAccount::class.java).userInfo.value?.let {
                                // Both branches launch the same page with the user's uid and the
                                // role's webSymbol; onStudentRequire is reached through ?. on
                                // onParent's result, so it runs only when that result is not null.
                                it.onParent { userInfo ->
                                    with(activity) {
                                        CommonWebActivity.launch(
                                            this,
                                            service.path.value(),
                                            service.title,
                                            uid = userInfo.uid,
                                            role = userInfo.role.webSymbol
                                        )
                                    }
                                }?.onStudentRequire { userInfo ->
                                    with(activity) {
                                        CommonWebActivity.launch(
                                            this,
                                            service.path.value(),
                                            service.title,
                                            uid = userInfo.uid,
                                            role = userInfo.role.webSymbol
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            /**
             * The "more" entry opens the full software service list for the same deviceSign.
             */
            override fun onMoreServiceClick(deviceSign: String) {
                activity?.let {
                    SoftwareServiceActivity.openThis(it, deviceSign)
                }
            }
        }
    }

    private val mStudentMachineViewBinder by lazy {
        object : StudentMachineViewBinder() {
            /**
             * Opens chat with channel "1" and the device model as the extra argument, with no null
             * check on activity.
             */
            override fun aiConsultClick(deviceModel: String) {
                P2M.serviceOf<CommonMessageService>(CommonMessage::class.java).startChatImActivity(
                    activity,
                    "1",
                    deviceModel
                )
            }

            /**
             * The common-problems entry opens the hardware service page for this device.
             */
            override fun commonProblemClick(deviceSign: String) {
                activity?.let {
                    HardwareServiceActivity.openThis(it, deviceSign)
                }
            }

            override fun toPartsPage() {
                // A logged-in student gets a toast and never reaches the parts page; everyone else
                // opens it when an activity exists.
                if (UserInfoHelp.isStudentLogged) {
                    toast("商城升级中")
                    return
                }
                activity?.let {
                    PartsActivity.openThis(it)
                }
            }

        }
    }

    /**
     * A plain binder with no overridden callbacks, so this adapter adds no click handling for
     * member-zone items.
     */
    private val mMemberZoneItemViewBinder = MemberZoneViewBinder()

    /**
     * Each item class maps to one binder, so items of any other class have no binder here.
     */
    init {
        register(HardwareServices::class.java, mStudentMachineViewBinder)
        register(MemberZone::class.java, mMemberZoneItemViewBinder)
        register(SoftWare::class.java, mSoftWareServiceViewBinder)
    }
}
