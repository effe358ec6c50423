/*
 * Connects the customer-service chat SDK (KeFuManager) to the app. initKeFuSdk initializes the SDK
 * with the app key and tenant, then installs five helper objects. These helpers supply user data,
 * fetch chat credentials from the server and receive SDK events. New-message and message-read
 * events fan out to the registered IKeFuMessageChange listeners, each posted to the main looper. A
 * disconnect posts a BusEventMineData on AppBus. Listeners stay strongly referenced in the shared
 * list until unRegisterMessageChange removes them.
 */
package com.lorvavik.jx.libmiddle.emhelper_kefu

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.hyphenate.helpdesk.easeui.app.IKeFuComplaintHelper
import com.hyphenate.helpdesk.easeui.app.IKeFuConnectionHelper
import com.hyphenate.helpdesk.easeui.app.IKeFuImHelper
import com.hyphenate.helpdesk.easeui.app.IKeFuMessageReadHelper
import com.hyphenate.helpdesk.easeui.app.IUserInfoHelper
import com.hyphenate.helpdesk.easeui.app.KeFuManager
import com.hyphenate.helpdesk.easeui.app.bean.InitParam
import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.utils.AppBus
import com.lorvavik.jx.libmiddle.constants.OkayConstants
import com.lorvavik.jx.libmiddle.controller.JumpActivityController
import com.lorvavik.jx.libmiddle.emhelper_kefu.bean.KeFuUserResponse
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object KeFuBridge {

    /**
     * Mutated by register/unregister and iterated by helper callbacks that may arrive off the main
     * thread; a copy-on-write list lets iteration run safely alongside changes.
     */
    private val msgChangeList:MutableList<IKeFuMessageChange> by lazy { CopyOnWriteArrayList<IKeFuMessageChange>() }

    /**
     * Each getter reads OkayUser.getInstance() at call time, so answers follow the current login
     * without re-initializing the SDK.
     */
    private val iUserInfoHelper = object : IUserInfoHelper {
        override fun getUserId(): String? {
            return OkayUser.getInstance().userId
        }

        override fun getRole(): String? {
            return OkayUser.getInstance().role
        }

        override fun getAvatarurl(): String? {
            return OkayUser.getInstance().avatarUrl
        }

        override fun getNickName(): String? {
            return OkayUser.getInstance().name
        }

        override fun getPhone(): String? {
            return OkayUser.getInstance().phone
        }

        override fun getEmuid(): String? {
            return OkayUser.getInstance().emUid
        }

        override fun getEmpwd(): String? {
            return OkayUser.getInstance().emPass
        }

        // The service-side chat account comes from a constant, not from the current user.
        override fun getKeFuEmUid(): String? {
            return OkayConstants.EASE_IMNUMBER
        }

        // Sends the current userId as both parentId and uid, together with the token, and reports
        // the emuid/emupwd pair through the callbacks.
        override fun getUserFromNet(
            onSuccess: (emuid: String?, empwd: String?) -> Unit,
            onFail: (code: Int?, msg: String?) -> Unit
        ) {
            val params = HttpRequestParams().apply {
                put("parentId", OkayUser.getInstance().userId)
                put("uid", OkayUser.getInstance().userId)
                put("token", OkayUser.getInstance().token)
            }
            HttpRequester.post("sapi/passport/user/easemob", params, object : HttpRequester.RequestCallback {
                override fun onSuccess(data: JSONObject?) {
                    val resData = HttpResponseUtil.parseToBean(data.toString(), KeFuUserResponse::class.java)

                    // let yields the Unit returned by onSuccess, which is non-null, so the run
                    // branch fires only when the response has no data; that case reports code -1.
                    resData.data?.let {
                        onSuccess.invoke(it.emuid, it.emupwd)
                    }?: run {
                        onFail.invoke(-1, "网络不给力")
                    }
                }

                override fun onFailed(err: Throwable?) {
                    // Transport failures also use code -1; a null error or message becomes the
                    // text "null" through toString.
                    onFail.invoke(-1, err?.message.toString())
                }

            }, HttpRequester.CancelHandle())
        }

        // Returns a fixed display name; the emid argument is not used.
        override fun getAssistantName(emid: String?): String? {
            return "AI服务咨询"
        }

        override fun getRemark(emid: String?): String? {
            return "AI服务咨询"
        }

        override fun getSkillGroupName(): String? {
            return "新东方业务服务咨询"
        }

    }

    private val iKeFuImHelper = object :IKeFuImHelper{

        // Each listener gets its own post to the main looper, and the count is always 1 whatever
        // userName is.
        override fun notifyOnMessage(userName: String?) {
            for (msgChage in msgChangeList) {
                Handler(Looper.getMainLooper()).post {
                    msgChage.onMessageChange(1)
                }
            }
        }

        // Desk-count events are not forwarded to anyone.
        override fun notifyDeskCount() {

        }
    }

    private val iKeFuConnectionHelper = object : IKeFuConnectionHelper{

        // The error code is not used: every disconnect posts the same event, code 3 with a null
        // payload, on the main thread.
        override fun onDisconnected(errorcode: Int) {
            Handler(Looper.getMainLooper()).post {
                AppBus.getInstance().post(BusEventMineData(3, null))
            }
        }
    }

    private val iKeFuMessageReadHelper = object : IKeFuMessageReadHelper{
        // Same fan-out as notifyOnMessage, but every listener receives 0.
        override fun onMessageIsRead() {
            for (msgChage in msgChangeList) {
                Handler(Looper.getMainLooper()).post {
                    msgChage.onMessageChange(0)
                }
            }
        }

    }

    private val iKeFuComplaintHelper = object : IKeFuComplaintHelper{
        // The current user's name and id are passed first, then the other party's name and id,
        // with each name before its id.
        override fun onComplaintClick(context: Context, fromUid: String, fromUname: String) {
            val userId = OkayUser.getInstance().userId
            val uname = OkayUser.getInstance().name
            JumpActivityController.getInstance()
                .goToIMComplaintSelectorActivity(context, uname, userId, fromUname, fromUid)
        }

    }

    /**
     * Until this runs, the SDK holds none of the helpers, so it has no user data and no event
     * hooks. The SDK is initialized first, and the helpers are installed afterwards.
     */
    fun initKeFuSdk(context: Context) {
        val initParam = InitParam().apply {
            appKey = OkayConstants.EASE_APPKEY
            tenantId = "YOUR_TENANT_ID"
        }
        KeFuManager.init(context, initParam);

        KeFuManager.setIUserInfoHelper(iUserInfoHelper);

        KeFuManager.setIKeFuImHelper(iKeFuImHelper);

        KeFuManager.setIKeFuConnectionHelper(iKeFuConnectionHelper);

        KeFuManager.setIKeFuMessageReadHelper(iKeFuMessageReadHelper);

        KeFuManager.setIKeFuComplaintHelper(iKeFuComplaintHelper);
    }


    fun registerMessageChange(msgChage : IKeFuMessageChange ){

        // The contains check keeps each listener in the list once, so a single event never reaches
        // it twice.
        if(!msgChangeList.contains(msgChage)){
            msgChangeList.add(msgChage)
        }

    }

    fun unRegisterMessageChange(msgChage : IKeFuMessageChange ){
        // Removing a listener that was never registered leaves the list unchanged.
        msgChangeList.remove(msgChage)
    }

}
