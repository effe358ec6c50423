/*
 * Loads the AI service home page and a list of parts, and exposes both to the UI through LiveData.
 * getAiService asks the device-and-goods endpoint for the student's bound devices. Unless only
 * parts were requested, it passes that response to getHelpServices. getHelpServices fetches help
 * items keyed by the first device's sign and hands both results to getAiServicePage, which builds
 * the page bean. With no student id, the device call is skipped and the page is built without a
 * device; a failed help request still yields a page with default services.
 */
package com.lorvavik.phone.common.module.aiservice.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.module.aiservice.R
import com.lorvavik.phone.common.module.aiservice.model.bean.AiServiceBean
import com.lorvavik.phone.common.module.aiservice.model.bean.HardwareServices
import com.lorvavik.phone.common.module.aiservice.model.bean.MemberZone
import com.lorvavik.phone.common.module.aiservice.model.bean.NotHaveDevice
import com.lorvavik.phone.common.module.aiservice.model.bean.Service
import com.lorvavik.phone.common.module.aiservice.model.bean.SoftWare
import com.lorvavik.phone.common.module.aiservice.model.bean.StudentDevice
import com.lorvavik.phone.common.module.aiservice.model.bean.origin.Data
import com.lorvavik.phone.common.module.aiservice.model.bean.origin.Device
import com.lorvavik.phone.common.module.aiservice.model.bean.origin.DeviceInfo
import com.lorvavik.phone.common.module.aiservice.model.bean.origin.HelpServices
import com.lorvavik.phone.common.module.aiservice.model.bean.origin.Part
import com.lorvavik.phone.common.module.aiservice.repository.IAiServiceRepository
import com.lorvavik.phone.common.module.aiservice.utils.UserInfoHelp
import com.lorvavik.phone.common.widgets.toast.toast
import kotlinx.coroutines.launch

class AiServiceViewModel(repository: IAiServiceRepository, savedStateHandle: SavedStateHandle) :
    BaseViewModel<IAiServiceRepository>(repository, savedStateHandle) {

    /**
     * Holds the built page; observers receive either a full section list or a bean with isSuccess
     * false.
     */
    val aiServiceBean = MutableLiveData<AiServiceBean>()
    /**
     * Set from each successful non-part device response, and reset to false only when a failed
     * request has no earlier page to keep.
     */
    var hasDeviceOfChild = MutableLiveData<Boolean>(false)
    /**
     * Parts from the device response when isRequestPart is set, or an empty list on failure, so a
     * part request always posts some value.
     */
    var parts = MutableLiveData<List<Part>?>()

    /**
     * 获取真实数据
     */
    private fun getAiServicePage(
        isSuccess: Boolean = true,
        bindInfo: List<Device>? = null,
        helpService: List<HelpServices.HelpService>? = null,
    ): AiServiceBean {
        // Sections in display order: hardware, member zone, then software services.
        val aiServiceList = mutableListOf<Any>()
        val hasDevice = bindInfo?.isNotEmpty().value()

        val hardwareServices = HardwareServices(isHaveDevice = hasDevice)
        if (bindInfo.isNullOrEmpty()) {
            hardwareServices.notHaveDevice =
                NotHaveDevice(deviceIcon = R.drawable.common_icon_ai_service_machine)
        } else {
            // Uses a fixed label for a student's own login; otherwise the label is the student's
            // name followed by a suffix.
            val name = if (UserInfoHelp.isStudentLogged) {
                "我的设备"
            } else {
                "${UserInfoHelp.studentName.value()}的设备"
            }
            // Only the first bound device is shown, even when several are returned.
            hardwareServices.studentDevice =
                StudentDevice(
                    name,
                    bindInfo[0].pic.value(),
                    bindInfo[0].deviceModel.value(),
                    bindInfo[0].sn.value(),
                    bindInfo[0].deviceSign.value()
                )
        }
        aiServiceList.add(hardwareServices)
        aiServiceList.add(
            MemberZone(
                "会员专区",
                "进入会员专区，享受专属服务"
            )
        )

        // Sign of the first device, or empty when none is bound; the software section carries it
        // alongside its services.
        val deviceSign = if (hasDevice) bindInfo?.get(0)?.deviceSign.value() else ""
        val serviceList = mutableListOf<Service>()
        // 默认软件服务
        if (helpService.isNullOrEmpty()) {
            // 学生身份和家长身份
            if (UserInfoHelp.isStudentLogged || UserInfoHelp.isParentLogged) {
                serviceList.add(
                    Service(
                        "软件咨询",
                        localIcon = R.drawable.common_icon_ai_service_consult,
                        type = 0
                    )
                )
            }
            // The phone consult entry is added for every role, so the default list holds one or
            // two services.
            serviceList.add(
                Service(
                    "电话咨询",
                    localIcon = R.drawable.common_icon_ai_service_call_consult,
                    type = 1
                )
            )
        } else {
            // Server items replace the defaults entirely, carrying a remote icon and a url path
            // instead of a local icon and type.
            for (item in helpService) {
                serviceList.add(
                    Service(
                        item.name.value(),
                        icon = item.checkedIcon.value(),
                        path = item.url
                    )
                )
            }
        }

        // 设置背景颜色
        serviceList.forEachIndexed { index, service ->
            service.bgColor = when (index) {
                // Only the first three positions get distinct backgrounds; index 3 and beyond
                // share the last drawable, so with five services the fourth and fifth look the
                // same.
                0 -> R.drawable.service_bg_solid_color_fff5ed_radius_8
                1 -> R.drawable.service_bg_solid_color_fef3f1_radius_8
                2 -> R.drawable.service_bg_solid_color_f9f3ff_radius_8
                else -> R.drawable.service_bg_solid_color_eafbfe_radius_8
            }
        }

        aiServiceList.add(SoftWare("软件服务", deviceSign, serviceList))
        return AiServiceBean(
            isSuccess = isSuccess,
            aiService = aiServiceList
        )
    }

    /**
     * 获取智能服务主页的数据
     */
    fun getAiService(studentId: Long? = UserInfoHelp.studentUid, isRequestPart: Boolean = false) {
        viewModelScope.launch {
            // With neither a student nor a part request there is no device to look up, so the page
            // is built from help items alone.
            if (studentId == null && !isRequestPart) {
                // 未绑定学生的情况，请求服务小项目的列表
                getHelpServices()
                return@launch
            }
            HttpWrapper.postJsonWB(
                "${UserInfoHelp.roleGateway}sapi/mall/goods/device_and_goods_list"
            )
                .addAll(RequestParams().apply {
                    putParam("studentId", studentId)
                    // isPart is sent as 1 on every call, so one response serves both the parts
                    // path and the page path.
                    putParam("isPart", 1)
                    putParam("uid", UserInfoHelp.loggedCurrentUid)
                    putParam("token", UserInfoHelp.loggedCurrentToken)
                }.toString())
                .toParser(object : SimpleParser<DeviceInfo>() {})
                .awaitResult {
                    // 是否请求耗材
                    if (isRequestPart) {
                        parts.postValue(it.data?.partList)
                    } else {
                        val deviceInfo = it.data?.deviceInfo
                        // Taken from the response rather than the page bean, so it updates before
                        // the help request finishes.
                        hasDeviceOfChild.value = !deviceInfo.isNullOrEmpty()
                        // 获取服务小项目
                        getHelpServices(it.data)
                    }
                }
                .onFailure {
                    if (isRequestPart) {
                        parts.postValue(ArrayList())
                    } else {
                        // An already shown page is kept: assigning the same value again makes
                        // LiveData notify observers, and a toast reports the network problem
                        // instead of replacing the content with an error state.
                        if (!aiServiceBean.value?.aiService.isNullOrEmpty().value()) {
                            aiServiceBean.value = aiServiceBean.value
                            "网络不给力".toast()
                            return@launch
                        }
                        // Takes the same keep-and-notify path for a page that has machine titles
                        // instead of sections.
                        if (!aiServiceBean.value?.machineTitles.isNullOrEmpty().value()) {
                            aiServiceBean.value = aiServiceBean.value
                            "网络不给力".toast()
                            return@launch
                        }
                        hasDeviceOfChild.value = false
                        // Reached only when there is no earlier content; a bean with isSuccess
                        // false and no sections signals the error state.
                        aiServiceBean.value = AiServiceBean(isSuccess = false)
                    }
                }
        }
    }


    /**
     * 获取服务小项目，根据lmm获取
     */
    private fun getHelpServices(resData: Data? = null) {
        viewModelScope.launch {
            // The help list is keyed by the first device's sign, and an empty sign is sent when
            // there is no device data.
            val deviceSign =
                if (resData?.deviceInfo?.isNotEmpty().value()) resData?.deviceInfo?.get(0)?.deviceSign.value() else ""
            HttpWrapper.postJsonWB(
                "${UserInfoHelp.roleGateway}sapi/message/help/list"
            )
                .addAll(RequestParams().apply {
                    putParam("lmm", deviceSign)
                    putParam("serviceType", 2)
                    putParam("isHighlight", true)
                    putParam("uid", UserInfoHelp.loggedCurrentUid)
                    putParam("token", UserInfoHelp.loggedCurrentToken)
                }.toString())
                .toParser(object : SimpleParser<HelpServices>() {})
                .awaitResult {
                    // On success the whole page is replaced, combining the device list from the
                    // earlier request with the server items; on failure the page is built from the
                    // same device list with default services.
                    aiServiceBean.value = getAiServicePage(
                        bindInfo = resData?.deviceInfo,
                        helpService = it.data?.list
                    )
                }
                .onFailure {
                    // 服务小项目获取失败处理
                    aiServiceBean.value = getAiServicePage(bindInfo = resData?.deviceInfo)
                }
        }
    }

}
