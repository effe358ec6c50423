/*
 * Sets a new password after the phone check. The verify id and phone from the code screen go with
 * the encrypted password. As on the other password screens, a tap only validates and fetches a
 * key, and the key's success observer encrypts the current field text and sends it.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.databinding.CommonResetPwdActivityLayoutBinding
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.utils.CheckUtil
import com.lorvavik.phone.common.module.account.utils.PasswordUtils
import com.lorvavik.phone.common.module.account.vm.PwdViewModel
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * New password after the phone was verified (extras: roleSymbol, userPhone, verifyId).
 */
class CommonReSetPwdActivity : AppCompatActivity() {

    internal lateinit var binding: CommonResetPwdActivityLayoutBinding

    internal val viewModel: PwdViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(PwdViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonResetPwdActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val roleSymbol = intent.getIntExtra("roleSymbol", 0)
        // Read as a long. A missing extra, or one stored under another type, gives 0 here.
        val verifyId = intent.getLongExtra("verifyId", 0L)
        val phone = intent.getStringExtra("userPhone") ?: ""
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "设置新密码"
            backArrowPressed = { finish() }
        }
        val newPassword = binding.updateNewPassword.input
        val confirmPassword = binding.updateConfirmPassword.input
        // There is no old password here, so only the rules and the confirmation match are checked.
        // A failed check's message is toasted, and no key is fetched.
        binding.saveBtn.setOnClickListener {
            val pwd = newPassword.text.toString()
            try {
                CheckUtil.checkPasswordV2(pwd)
                CheckUtil.checkPasswords(pwd, confirmPassword.text.toString())
                viewModel.getPasswordKey()
            } catch (e: IllegalArgumentException) {
                toast(e.message)
            }
        }
        // The password goes encrypted with the served public key, as the log-in's reset sends it.
        viewModel.pwdKeyToastMessage.observe(this) { toast(it) }
        // A missing key or a failed encryption drops the attempt silently. The text read is the
        // field's content when the key arrives.
        viewModel.pwdKeySuccess.observe(this) {
            val key = viewModel.pwdKeyPublicKey.value ?: return@observe
            val pwd = runCatching { PasswordUtils.encPwd(newPassword.text.toString(), key) }.getOrNull() ?: return@observe
            viewModel.reSetPassword(roleSymbol, pwd, verifyId, phone)
        }
        viewModel.reSetPwdToastMessage.observe(this) { toast(it) }
        // The screen closes only on success.
        viewModel.reSetPwdSuccess.observe(this) { finish() }
    }
}
