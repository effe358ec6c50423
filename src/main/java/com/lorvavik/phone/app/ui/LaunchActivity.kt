/*
 * Gates start-up on privacy agreement using two saved flags in ProtocolCache. With isAgreedArchive
 * set it goes straight to init; with only firstAgreedArchive set it shows the update dialog;
 * otherwise it shows the first-time dialog. Declining either dialog opens a second dialog, whose
 * view-again button returns to the dialog that matches firstAgreedArchive. Agreeing to the first
 * dialog sets firstAgreedArchive and calls init, which opens login or the main page and finishes
 * this activity.
 */
package com.lorvavik.phone.app.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.lorvavik.jx.R
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.phone.app.lib.common.dialog.OkayDoubleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.app.lib.common.textspan.TextSpanEntity
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEventKit
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.utils.URL_PATH_PRIVACY_PROTOCOL
import com.lorvavik.phone.common.module.account.utils.URL_PATH_USER_PROTOCOL
import com.lorvavik.phone.common.module.main.p2m.api.MainLauncherKit

/**
 * 启动页：先取得隐私协议的同意（首次协议弹窗、协议更新弹窗，拒绝时的二次弹窗），再交给登录或角色主页。
 */
class LaunchActivity : AppCompatActivity() {

    internal lateinit var binding: ViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_launch, null)
        // ViewBinding has a single method, so this lambda serves as its getRoot and returns the
        // inflated root.
        binding = ViewBinding { root }
        setContentView(root)
        // isAgreedArchive is checked first, so a user with both flags set sees no dialog at all.
        when {
            ProtocolCache.isAgreedArchive.value == true -> init()
            ProtocolCache.firstAgreedArchive.value == true -> showUpdateProtocolDialog()
            else -> showFirstProtocolDialog()
        }
    }

    private fun showFirstProtocolDialog() {
        val content = getString(R.string.launch_protocol_content)
        val userAgreement = getString(R.string.launch_user_agreement)
        val privacyPolicy = getString(R.string.launch_privacy_policy)
        OkayDoubleButtonDialogInfo(this).apply {
            cancelAble = false
            spanOnclickable = true
            title = getString(R.string.launch_protocol_title)
            this.content = content
            buttonTextLeft = getString(R.string.launch_disagree)
            buttonTextRight = getString(R.string.launch_agree)
            // Each link text is found in the content with indexOf and spans its own length: a text
            // at index 12 with 4 characters links 12 to 16 to its protocol path.
            textSpans = listOf(userAgreement to URL_PATH_USER_PROTOCOL, privacyPolicy to URL_PATH_PRIVACY_PROTOCOL).map { (text, path) ->
                val start = content.indexOf(text)
                TextSpanEntity(path, start, start + text.length, Color.parseColor("#2F80ED"))
            }
            onSpanTextClick = LaunchActivityShowFirstProtocolDialogDialogInfoClosure1x3(this)
            // Declining starts nothing; it only moves on to the second dialog.
            onLeftClick = { dialog ->
                dialog.dismiss()
                showProtocolUpdateSecondDialog()
            }
            // The flag is saved before init, so the next start skips the first-time dialog.
            onRightClick = { dialog ->
                dialog.dismiss()
                ProtocolCache.firstAgreedArchive.value = true
                init()
            }
            okayDialog.showDoubleButtonDialog(this)
        }
    }

    private fun showUpdateProtocolDialog() {
        OkayDoubleButtonDialogInfo(this).apply {
            cancelAble = false
            // Title and content come from the cache when present, otherwise from the same strings
            // the first dialog uses.
            title = ProtocolCache.title.value ?: getString(R.string.launch_protocol_title)
            content = ProtocolCache.content.value ?: getString(R.string.launch_protocol_content)
            buttonTextLeft = getString(R.string.launch_disagree)
            buttonTextRight = getString(R.string.launch_agree)
            onLeftClick = { dialog ->
                dialog.dismiss()
                showProtocolUpdateSecondDialog()
            }
            onRightClick = LaunchActivityShowUpdateProtocolDialogInlinedApplyLambda2(this@LaunchActivity)
            okayDialog.showDoubleButtonDialog(this)
        }
    }

    private fun showProtocolUpdateSecondDialog() {
        OkayDoubleButtonDialogInfo(this).apply {
            cancelAble = false
            title = getString(R.string.launch_protocol_title)
            content = getString(R.string.launch_protocol_second_content)
            buttonTextLeft = getString(R.string.launch_exit)
            buttonTextRight = getString(R.string.launch_view_again)
            onLeftClick = LaunchActivityShowProtocolUpdateSecondDialogInfoClosure1x1
            // View again reopens the dialog that led here: the update dialog when
            // firstAgreedArchive is set, the first-time dialog otherwise.
            onRightClick = { dialog ->
                dialog.dismiss()
                if (ProtocolCache.firstAgreedArchive.value == true) showUpdateProtocolDialog() else showFirstProtocolDialog()
            }
            okayDialog.showDoubleButtonDialog(this)
        }
    }

    /**
     * 协议已同意：已登录时打开角色主页（登录状态在此前已到，主模块只听此后的），否则打开登录。
     */
    internal fun init() {
        // A null status counts as logged out, the same as NONE.
        val status = CommonAccountEventKit.loginStatus.value
        if (status == null || status == LoginStatus.NONE) {
            CommonAccountLauncherKit.activityOfLogin.launchChannel { intent -> startActivity(intent) }.navigation()
        } else {
            MainLauncherKit.activityOfMain.launchChannel { intent -> startActivity(intent) }.navigation()
        }
        // Finishing removes this page from the back stack, so back from the next page does not
        // return here.
        finish()
    }
}
