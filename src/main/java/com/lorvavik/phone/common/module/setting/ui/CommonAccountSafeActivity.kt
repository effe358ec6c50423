/*
 * Builds the account and security screen: account ids that copy on tap, the phone row, the
 * password rows and the cancellation entry. onCreate sets up the fixed rows once, while onResume
 * rebuilds the phone and password handlers every time the screen comes back to the front. Click
 * handling is handed to separate closure classes that receive this activity or its binding. The
 * public members copy, toTeacherUpdatePwd, showSelectRoleDialog, getCancellationProtocol,
 * showProtocolDialog, userType and logoutDialog are reachable from them.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.dialog.OkayDoubleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.app.lib.common.http.oldhttp.HttpTask
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.setting.UserInfoUtil
import com.lorvavik.phone.common.module.setting.data.bean.CancelProtocolInfoBean
import com.lorvavik.phone.common.module.setting.databinding.CommonAccountSafeActvityLayoutBinding
import com.lorvavik.phone.common.module.setting.databinding.SelectOnlyRoleViewBinding
import com.p2m.core.P2M
import org.json.JSONObject

/**
 * 账号与安全：账号（点击复制）、手机号绑定、修改密码、注销账号
 */
class CommonAccountSafeActivity : AppCompatActivity() {

    private lateinit var binding: CommonAccountSafeActvityLayoutBinding

    /**
     * 注销的账号类型（角色的httpSymbol），注销原因页要用
     */
    var userType: Int? = null

    /**
     * 注销时选择角色的弹窗
     */
    var logoutDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before initView and initAccount run, as both read it.
        binding = CommonAccountSafeActvityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initAccount()
    }

    override fun onResume() {
        super.onResume()
        // The phone and password rows follow the account state, which the screens opened from
        // here may change.
        handlePhoneShow()
        handlePwdShow()
    }

    private fun initView() {
        binding.titleLayout.changeUI(CommonAccountSafeActivityInitViewClosure(this))
        // Every click closure here gets the same CLICK_INTERVAL value.
        binding.otCancellation.setOnClickListener(CommonAccountSafeActivityInitViewInlinedSetOnClickListener2Closure(CLICK_INTERVAL, this))
    }

    private fun initAccount() {
        // A PT login shows the parent uid in the account row and also reveals the teacher account
        // and teacher password rows; any other login shows getUid only. A null id shows as an
        // empty row.
        val isPt = UserInfoUtil.isPtLogged()
        binding.liAccount.setRightText(
            (if (isPt) UserInfoUtil.getParentUid() else UserInfoUtil.getUid())?.toString() ?: ""
        )
        binding.liAccount.setOnClickListener(
            CommonAccountSafeActivityInitAccountListenerInlinedSetOnClickListener2Closure(CLICK_INTERVAL, this, binding)
        )
        // Visibility is set in both directions, so the rows never keep a state left over from an
        // earlier layout.
        binding.liTeacherAccount.visibility = if (isPt) View.VISIBLE else View.GONE
        binding.liTeacherUpdatePwd.visibility = if (isPt) View.VISIBLE else View.GONE
        if (isPt) {
            binding.liTeacherAccount.setRightText(UserInfoUtil.getTeachertUid()?.toString() ?: "")
            binding.liTeacherAccount.setOnClickListener(
                CommonAccountSafeActivityInitAccountListenerInlinedSetOnClickListener2Closure2(CLICK_INTERVAL, this, binding)
            )
            // The teacher password row gets a plain listener, not a closure given CLICK_INTERVAL.
            binding.liTeacherUpdatePwd.setOnClickListener { toTeacherUpdatePwd() }
        }
    }

    /**
     * A null or empty phone shows 未绑定 with the red mark. Students get one handler while unbound
     * and another once bound, teachers always get the same one, and for any other role the
     * listener is cleared, because this runs on every resume and must not keep a handler set
     * earlier.
     */
    private fun handlePhoneShow() {
        val phone = UserInfoUtil.getPhone()
        binding.liPhone.setRightText(if (phone.isNullOrEmpty()) "未绑定" else phone)
        binding.liPhone.setRedShow(phone.isNullOrEmpty())
        when (UserInfoUtil.getUserRole()) {
            Role.STUDENT -> binding.liPhone.setOnClickListener(
                if (phone.isNullOrEmpty()) {
                    CommonAccountSafeActivityHandleStudentBindPhoneShowInlinedSetOnClickListener2Closure2(CLICK_INTERVAL, this)
                } else {
                    CommonAccountSafeActivityHandleStudentBindPhoneShowInlinedSetOnClickListener2Closure(CLICK_INTERVAL, this)
                }
            )
            Role.TEACHER -> binding.liPhone.setOnClickListener(
                CommonAccountSafeActivityHandleTeacherBindPhoneShowInlinedSetOnClickListener2Closure(CLICK_INTERVAL, this)
            )
            else -> binding.liPhone.setOnClickListener(null)
        }
    }

    /**
     * A new closure is built on each resume and replaces the previous listener on the row.
     */
    private fun handlePwdShow() {
        val closure = CommonAccountSafeActivityHandlePwdShowClosure(this)
        binding.liUpdatePwd.setOnClickListener { closure(it) }
    }

    /**
     * 复制到剪切板
     */
    fun copy(text: String): Boolean {
        // Returns false instead of throwing when the clipboard service is missing or rejects the
        // clip; the clip's label is account.
        return runCatching {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("account", text))
            true
        }.getOrDefault(false)
    }

    /**
     * 老师修改密码：设置过密码的去修改，否则去设置
     */
    fun toTeacherUpdatePwd() {
        val launcher = P2M.launcherOf(CommonAccount::class.java)
        // Comparing with true means a null flag counts as not set: teacher state null goes to the
        // set-password screen, and only true goes to modify.
        if (UserInfoUtil.getTeacherSetPassWord() == true) {
            // The modify screen also receives the phone, while the set screen gets only the role
            // and the teacher uid.
            launcher.activityOfCommonModifyPwdActivity.launchChannel {
                it.putExtra("roleSymbol", Role.TEACHER.httpSymbol)
                it.putExtra("userPhone", UserInfoUtil.getPhone())
                it.putExtra("systemId", UserInfoUtil.getTeachertUid())
                startActivity(it)
            }.navigation()
        } else {
            launcher.activityOfCommonSetPwdActivity.launchChannel {
                it.putExtra("roleSymbol", Role.TEACHER.httpSymbol)
                it.putExtra("systemId", UserInfoUtil.getTeachertUid())
                startActivity(it)
            }.navigation()
        }
    }

    /**
     * 家长老师双角色注销时，先选择注销哪个角色
     */
    fun showSelectRoleDialog(onTeacher: () -> Unit, onParent: () -> Unit) {
        // Shown at the bottom at full width; the two role choices run the callbacks passed in, and
        // the cancel button's closure receives this activity.
        val viewBinding = SelectOnlyRoleViewBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(viewBinding.root)
        // The window may be null, so the layout is only applied when one exists.
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        viewBinding.tvCancelTeacher.setOnClickListener(
            CommonAccountSafeActivityShowSelectRoleDialogInlinedSetOnClickListener2Closure(CLICK_INTERVAL, onTeacher)
        )
        viewBinding.tvCancelParent.setOnClickListener(
            CommonAccountSafeActivityShowSelectRoleDialogInlinedSetOnClickListener2Closure2(CLICK_INTERVAL, onParent)
        )
        viewBinding.tvCancel.setOnClickListener(
            CommonAccountSafeActivityShowSelectRoleDialogInlinedSetOnClickListener2Closure3(CLICK_INTERVAL, this)
        )
        // Held so that onDestroy can dismiss it.
        logoutDialog = dialog
        dialog.show()
    }

    /**
     * 获取注销协议
     */
    fun getCancellationProtocol(onSuccess: (CancelProtocolInfoBean) -> Unit, onFailed: () -> Unit) {
        // Sends config_sign, user_type, product_id 1 and need_data 1 as JSON. userType should be
        // set first: putting a null into JSONObject removes the key, so the request would then go
        // out without user_type.
        val params = JSONObject()
        params.put("config_sign", CANCELLATION_PROTOCOL_SIGN)
        params.put("user_type", userType)
        params.put("product_id", 1)
        params.put("need_data", 1)
        // The reply is handed to a closure that reports through onSuccess or onFailed.
        HttpTask.getInstance().postJson(
            OkayUrls.getBaseHost(),
            CANCELLATION_PROTOCOL_FUNC,
            params,
            CommonAccountSafeActivityGetCancellationProtocolClosure(onSuccess, onFailed)
        )
    }

    /**
     * 注销协议弹窗，同意后去填写注销原因
     */
    fun showProtocolDialog(bean: CancelProtocolInfoBean) {
        // Missing data or protocol falls back to the title 注销协议 and empty content.
        val protocol = bean.data?.protocol_info
        okayDialog.showDoubleButtonDialog(OkayDoubleButtonDialogInfo(this).apply {
            title = protocol?.title ?: "注销协议"
            content = protocol?.content ?: ""
            buttonTextLeft = "取消"
            buttonTextRight = "同意并继续"
            onLeftClick = { it.dismiss() }
            // The agree button's closure receives this activity to go on to the cancellation
            // reason.
            onRightClick = CommonAccountSafeActivityShowProtocolDialogClosure2(this@CommonAccountSafeActivity)
        })
    }

    /**
     * The dialog is dismissed before the activity is destroyed, so a dialog still showing does not
     * outlive its window.
     */
    override fun onDestroy() {
        logoutDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        private const val CLICK_INTERVAL = 500

        /**
         * 后台协议配置：注销协议
         */
        private const val CANCELLATION_PROTOCOL_SIGN = "CANCELLATION_PROTOCOL"
        /**
         * A path relative to OkayUrls.getBaseHost(), paired with CANCELLATION_PROTOCOL_SIGN in the
         * request body.
         */
        private const val CANCELLATION_PROTOCOL_FUNC = "plusapi/appconfig/new_protocol"
    }
}
