package com.hyphenate.helpdesk.easeui.app

import android.content.Context
import android.text.TextUtils
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.hyphenate.helpdesk.easeui.app.bean.ConParam
import com.hyphenate.helpdesk.easeui.app.bean.InitParam
import com.hyphenate.helpdesk.easeui.app.helper.InitHelper
import com.hyphenate.helpdesk.easeui.app.helper.KeFuDbHelper
import com.hyphenate.helpdesk.easeui.app.helper.KeFuJumpHelper
import com.hyphenate.helpdesk.easeui.app.internal.kefuComplaintHelper
import com.hyphenate.helpdesk.easeui.app.internal.kefuConnection
import com.hyphenate.helpdesk.easeui.app.internal.kefuIm
import com.hyphenate.helpdesk.easeui.app.internal.kefuReadHelper
import com.hyphenate.helpdesk.easeui.app.internal.userHelper
import com.lorvavik.jx.core.utils.AppManager

/**
 * The app's entry to customer service: set-up, the helpers it calls back, login/logout and the
 * chat screen.
 */
object KeFuManager {

    private var appContext: Context? = null

    private var hasDeviceOfChild = false

    fun init(context: Context, initParam: InitParam) {
        appContext = context.applicationContext ?: context
        val options = ChatClient.Options()
        options.setAppkey(initParam.appKey)
        options.setTenantId(initParam.tenantId)
        InitHelper.init(context, options)
    }

    fun setIUserInfoHelper(helper: IUserInfoHelper?) {
        userHelper = helper
    }

    fun setIKeFuImHelper(helper: IKeFuImHelper?) {
        kefuIm = helper
    }

    fun setIKeFuConnectionHelper(helper: IKeFuConnectionHelper?) {
        kefuConnection = helper
    }

    fun setIKeFuMessageReadHelper(helper: IKeFuMessageReadHelper?) {
        kefuReadHelper = helper
    }

    fun setIKeFuComplaintHelper(helper: IKeFuComplaintHelper?) {
        kefuComplaintHelper = helper
    }

    fun setHasDeviceOfChild(has: Boolean) {
        hasDeviceOfChild = has
    }

    fun hasDeviceOfChild(): Boolean = hasDeviceOfChild

    /**
     * Logs in with the given account; without one, the account is first fetched through the user
     * helper.
     */
    fun login(uid: String?, pass: String?, helper: ILoginHelper?) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(pass)) {
            val userInfoHelper = userHelper
            if (userInfoHelper == null) {
                helper?.onError(-1, "no account")
                return
            }
            userInfoHelper.getUserFromNet({ emuid, empwd ->
                if (TextUtils.isEmpty(emuid) || TextUtils.isEmpty(empwd)) {
                    helper?.onError(-1, "no account")
                } else {
                    doLogin(emuid!!, empwd!!, helper)
                }
            }, { code, msg ->
                helper?.onError(code ?: -1, msg ?: "")
            })
            return
        }
        doLogin(uid!!, pass!!, helper)
    }

    private fun doLogin(uid: String, pass: String, helper: ILoginHelper?) {
        ChatClient.getInstance().login(uid, pass, object : Callback {
            override fun onSuccess() {
                helper?.onSuccess()
            }

            override fun onError(code: Int, error: String?) {
                helper?.onError(code, error ?: "")
            }

            override fun onProgress(progress: Int, status: String?) {
                helper?.onProgress(progress, status ?: "")
            }
        })
    }

    fun logout(helper: ILogoutHelper?) {
        ChatClient.getInstance().logout(true, object : Callback {
            override fun onSuccess() {
                helper?.onSuccess()
            }

            override fun onError(code: Int, error: String?) {
                helper?.onError(code, error ?: "")
            }

            override fun onProgress(progress: Int, status: String?) {
                helper?.onProgress(progress, status ?: "")
            }
        })
    }

    /**
     * Unread messages of the conversation with the given customer-service account; 0 when there is
     * none.
     */
    fun getAllConversationsUnReadNumber(kefuId: String?): Int {
        if (kefuId.isNullOrEmpty()) {
            return 0
        }
        return KeFuDbHelper.getCurrentConversation(kefuId)?.unreadMsgsCount ?: 0
    }

    /**
     * Opens the chat from the top activity, or from the application context when none is open.
     */
    fun goToKeFuActivity(param: ConParam?) {
        val context: Context? = AppManager.getAppManager().lastActivity ?: appContext
        KeFuJumpHelper.instance.goToKeFuActivity(context, param)
    }
}
