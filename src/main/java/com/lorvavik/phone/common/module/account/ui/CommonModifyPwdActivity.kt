/*
 * Changes a known password. A tap validates the new password locally, then only fetches a public
 * key. The key's success observer encrypts both the old and new text and sends them with the role.
 * "Forgot" hands all extras to the code-reset screen and closes this one.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.databinding.CommonModifyPwdActivityLayoutBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.utils.CheckUtil
import com.lorvavik.phone.common.module.account.utils.PasswordUtils
import com.lorvavik.phone.common.module.account.vm.PwdViewModel
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * Change the password with the old one (extras: roleSymbol, userPhone, systemId); "forgot" goes
 * to the verify-code reset.
 */
class CommonModifyPwdActivity : AppCompatActivity() {

    internal lateinit var binding: CommonModifyPwdActivityLayoutBinding

    internal val viewModel: PwdViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(PwdViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonModifyPwdActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing role extra becomes 0 and is sent as is.
        val roleSymbol = intent.getIntExtra("roleSymbol", 0)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "修改密码"
            backArrowPressed = { finish() }
        }
        val oldPassword = binding.updateOldPassword.input
        val newPassword = binding.updateNewPassword.input
        val confirmPassword = binding.updateConfirmPassword.input
        // The checks run in order: the new password's rules, then a match with the confirmation,
        // then a difference from the old one. The first check to throw supplies the toast, and the
        // key is fetched only when all three pass.
        binding.saveBtn.setOnClickListener {
            val old = oldPassword.text.toString()
            val pwd = newPassword.text.toString()
            try {
                CheckUtil.checkPasswordV2(pwd)
                CheckUtil.checkPasswords(pwd, confirmPassword.text.toString())
                CheckUtil.checkNewOldPasswordsEquals(pwd, old)
                viewModel.getPasswordKey()
            } catch (e: IllegalArgumentException) {
                toast(e.message)
            }
        }
        binding.tvForgetPsd.setOnClickListener {
            CommonAccountLauncherKit.activityOfCommonForgetPwdFillCodeActivity.launchChannel {
                // Every extra of this launch is copied, so the role, phone and systemId reach the
                // code screen unchanged.
                it.putExtras(intent)
                startActivity(it)
            }.navigation()
            finish()
        }
        // Both passwords go encrypted with the served public key, as the log-in sends its password.
        viewModel.pwdKeyToastMessage.observe(this) { toast(it) }
        // A missing key or a failed encryption of either password ends the observer without a
        // request or a toast. The fields are read now, not at the tap.
        viewModel.pwdKeySuccess.observe(this) {
            val key = viewModel.pwdKeyPublicKey.value ?: return@observe
            val old = runCatching { PasswordUtils.encPwd(oldPassword.text.toString(), key) }.getOrNull() ?: return@observe
            val pwd = runCatching { PasswordUtils.encPwd(newPassword.text.toString(), key) }.getOrNull() ?: return@observe
            viewModel.modifyPassword(roleSymbol, old, pwd)
        }
        viewModel.modifyToastMessage.observe(this) { toast(it) }
        // The screen closes only on a successful change; a failure stays here with its toast.
        viewModel.modifySuccess.observe(this) { finish() }
    }
}
