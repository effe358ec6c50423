/*
 * Loads the AI service page for the current child and publishes it as one AiServiceBean.
 * getAiService first fetches the child's devices and parts, and on success hands that payload to
 * getHelpServices. getHelpServices fetches the help list and builds the page with getAiServicePage
 * whether that request succeeds or fails. With no child id, the device request is skipped and the
 * page is built without device data. hasDeviceOfChild is set only from the device request.
 */
package com.lorvavik.jx.module.service.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorvavik.jx.core.exts.toastNetworkError
import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.service.model.bean.AiServiceBean
import com.lorvavik.jx.module.service.model.bean.Business
import com.lorvavik.jx.module.service.model.bean.Machine
import com.lorvavik.jx.module.service.model.bean.Machines
import com.lorvavik.jx.module.service.model.bean.MemberZone
import com.lorvavik.jx.module.service.model.bean.Service
import com.lorvavik.jx.module.service.model.bean.SoftWare
import com.lorvavik.jx.module.service.model.bean.StuMachineName
import com.lorvavik.jx.module.service.model.bean.StudentMachineInfo
import com.lorvavik.jx.module.service.model.bean.origin.Data
import com.lorvavik.jx.module.service.model.bean.origin.Device
import com.lorvavik.jx.module.service.model.bean.origin.DeviceInfo
import com.lorvavik.jx.module.service.model.bean.origin.HelpServices
import com.lorvavik.jx.module.service.model.bean.origin.Part
import com.lorvavik.magic.sdk.internal.value
import org.json.JSONObject

class AiServiceViewModel : ViewModel() {

    /**
     * Set once per load; when a later device request fails after content was already shown, the
     * same value is posted again.
     */
    val aiServiceBean = MutableLiveData<AiServiceBean>()

    /**
     * True only after a device request returns a non-empty deviceInfo list; a failed first load
     * resets it to false.
     */
    var hasDeviceOfChild = MutableLiveData(false)

    /**
     * Defaults to the logged-in user's child id, read at each call.
     */
    fun getAiService(studentId: String = OkayUser.getInstance().childId) {

        // Without a child there are no devices to look up, so the help list is fetched directly
        // and the page gets the generic device header.
        if (studentId.isEmpty()) {
            getHelpServices()
            return
        }

        val params = HttpRequestParams().apply {
            putParam("studentId", studentId)
            putParam("isPart", 1)
            putParam("uid", OkayUser.getInstance().userId)
            putParam("token", OkayUser.getInstance().token)
        }

        HttpRequester.post("sapi/mall/goods/device_and_goods_list", params, object : HttpRequester.RequestCallback {

            override fun onFailed(err: Throwable?) {

                // Separates a first load from a refresh: if neither list of the current bean has
                // entries, a failure bean is published; otherwise the old page is kept and a
                // network toast is shown.
                if (!(aiServiceBean.value?.aiService?.isNotEmpty()).value() && !(aiServiceBean.value?.machineTitles?.isNotEmpty()).value()) {
                    hasDeviceOfChild.value = false
                    aiServiceBean.value = AiServiceBean(false)
                    return
                }
                // Re-assigning the same value makes LiveData notify observers again with the
                // unchanged page.
                aiServiceBean.value = aiServiceBean.value
                toastNetworkError()
            }

            override fun onSuccess(data: JSONObject) {
                HttpResponseUtil.parseToBean(data.toString(), DeviceInfo::class.java).apply {
                    // Set before the help request starts, so it reflects the devices even if the
                    // help request later fails.
                    hasDeviceOfChild.value = !(this?.data?.deviceInfo.isNullOrEmpty()).value()
                    // Passes the payload on; a null payload means the page is built without
                    // device, part or isXdf data.
                    getHelpServices(this?.data)
                }
            }
        }, HttpRequester.CancelHandle())
    }

    /**
     * Builds the page on both outcomes of the help request, so the device data passed in always
     * reaches getAiServicePage.
     */
    fun getHelpServices(resData: Data? = null) {
        val deviceInfo = resData?.deviceInfo
        val params = HttpRequestParams().apply {
            // Only the first device's deviceSign is sent as lmm; with no devices the parameter is
            // empty.
            putParam("lmm", if (deviceInfo?.isNotEmpty().value()) deviceInfo?.get(0)?.deviceSign.value() else "")
            putParam("serviceType", 2)
            putParam("isHighlight", true)
            putParam("uid", OkayUser.getInstance().userId)
            putParam("token", OkayUser.getInstance().token)
        }
        HttpRequester.post("sapi/message/help/list", params, object : HttpRequester.RequestCallback {
            override fun onFailed(err: Throwable?) {
                // 如果网络请求服务失败则直接加载默认的AI服务
                aiServiceBean.value = getAiServicePage(bindInfo = deviceInfo, isXdf = (resData?.byXdf.value() == 2), parts = resData?.partList)
            }

            override fun onSuccess(data: JSONObject) {

                HttpResponseUtil.parseToBean(data.toString(), HelpServices::class.java).apply {
                    // isXdf becomes true only when the payload's byXdf is 2, the same test the
                    // failure path uses.
                    aiServiceBean.value = getAiServicePage(bindInfo = deviceInfo, isXdf = (resData?.byXdf.value() == 2), parts = resData?.partList, helpService = this.data?.list)
                }
            }
        }, HttpRequester.CancelHandle())

    }

    /**   具体的获取最外层容器数据集合
     * @param  bindInfo : 绑定设备信息列表
     * @param parts : 可购买的配件列表
     * @param helpService : 服务列表
     */
    private fun getAiServicePage(isSuccess: Boolean = true, isXdf: Boolean = false, bindInfo: List<Device>? = null,
                                 parts: List<Part>? = null, helpService: List<HelpServices.HelpService>? = null): AiServiceBean {

        // Title row with exactly one entry: either a generic Machines title or one built from the
        // first device's model and serial number.
        val machineTitles = mutableListOf<Any>().apply {

            if (bindInfo.isNullOrEmpty()) {
                add(Machines(mutableListOf<Machine>().apply {
                    add(Machine("AI服务"))
                }))
            } else {
                // Example: model X1 with sn 123 yields StuMachineName("我的X1", "123").
                add(StuMachineName("我的" + bindInfo[0].deviceModel.value(), bindInfo[0].sn.value()))
            }
        }

        // Body list in display order: device block, member zone, software services, then business
        // services only when isXdf is true.
        val aiService = mutableListOf<Any>().apply {

            if (bindInfo.isNullOrEmpty()) {
                add(Machines(mutableListOf<Machine>().apply {
                    add(Machine(image = R.drawable.icon_ai_service_machine))
                }))
            } else {
                val modelId = bindInfo[0].deviceSign.value()
                val modelName = bindInfo[0].deviceModel.value()
                val modelIc = bindInfo[0].pic.value()

                // Maps each origin Part to the display Part bean, passing name, pic, id and url in
                // that order; a null parts list leaves accessories null.
                val accessories = parts?.let {
                    ArrayList<com.lorvavik.jx.module.service.model.bean.Part>(it.size).apply { parts.forEach { part -> add(com.lorvavik.jx.module.service.model.bean.Part(part.name.value(), part.pic.value(), part.id.value(), part.url.value())) } }
                }
                add(StudentMachineInfo(modelName, modelId, modelIc, accessories))
            }

            add(MemberZone("会员专区", "进入会员专区，享受专属服务"))

            //  获取匹配的softWare
            val sign = if (bindInfo?.isNotEmpty().value()) bindInfo?.get(0)?.deviceSign.value() else ""

            // Missing or empty help data falls back to two fixed tiles, AI服务咨询 and 更多.
            add(if (helpService.isNullOrEmpty()) {
                SoftWare("软件服务", software = sign, serviceList = mutableListOf<Service>().apply {
                    add(Service("AI服务咨询", R.drawable.bg_ai_service_item, R.drawable.icon_ai_service_item,
                            shadow = R.drawable.bg_ai_service_item_shadow))
                    add(Service("更多", R.drawable.bg_ai_service_more_item, R.drawable.icon_ai_service_more_item, shadow = R.drawable.bg_ai_service_more_item_shadow))
                })
            } else {
                SoftWare("软件服务", software = sign, serviceList = mutableListOf<Service>().apply {
                    // Backgrounds and shadows are chosen by position: the first three services get
                    // distinct pairs, and later ones get 0 for both. Example: four services give
                    // tiles 0 to 2 styled, tile 3 with resource ids 0, then 更多, five tiles in all.
                    helpService?.forEachIndexed { index, helpServices ->
                        val res = when (index) {
                            0 -> R.drawable.bg_ai_service_item to R.drawable.bg_ai_service_item_shadow
                            1 -> R.drawable.bg_ai_service_business_item to R.drawable.bg_ai_service_business_item_shadow
                            2 -> R.drawable.bg_ai_service_color_orange to R.drawable.bg_ai_service_shadow_color_orange
                            else -> 0 to 0
                        }
                        // The icon comes from checkedIcon, not icon, and the url becomes the tile
                        // path.
                        add(Service(helpServices.name.value(), res.first, icon = helpServices.checkedIcon.value(), shadow = res.second, path = helpServices.url))
                    }
                    // 更多 is appended after the server services on this path too.
                    add(Service("更多", R.drawable.bg_ai_service_more_item, R.drawable.icon_ai_service_more_item, shadow = R.drawable.bg_ai_service_more_item_shadow))
                })
            })

            // Only pages built with isXdf true get the business consultation block.
            if (isXdf) {
                add(Business("业务服务", mutableListOf<Service>().apply {
                    add(Service("业务服务咨询", R.drawable.bg_ai_service_business_item,
                            R.drawable.icon_ai_service_business_item, shadow = R.drawable.bg_ai_service_business_item_shadow))
                }))
            }
        }

        // isSuccess keeps its default of true because neither caller passes it; only
        // getAiService's failure path publishes a false bean.
        return AiServiceBean(isSuccess, machineTitles, aiService)
    }
}
