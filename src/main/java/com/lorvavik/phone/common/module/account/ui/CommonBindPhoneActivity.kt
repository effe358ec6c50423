/*
 * Role and account id are taken first from the input contract and fall back to the intent extras,
 * both defaulting to 0. Sending a code requires a non-blank phone. A successful send sets
 * hasCodeSendSuccess and starts the countdown. Binding needs the view model's sendCodeTraceNo, so
 * doBindPhone does nothing while it is null. On bindPhoneSuccess the input contract is marked
 * successful and the screen closes.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityBindPhoneBinding
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.ui.result.contract.InputBindPhoneOutputBooleanResultContract
import com.lorvavik.phone.common.module.account.vm.BindPhoneViewModel
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * Bind or change the phone of an account: the role and account come from the launcher input or
 * from the extras roleSymbol / systemId / phone.
 */
class CommonBindPhoneActivity : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityBindPhoneBinding

    internal val viewModel: BindPhoneViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(BindPhoneViewModel::class.java)
    }

    internal var roleSymbol: Int = 0
    internal var systemId: Long = 0L

    /** A code was sent for the phone now typed in: only then can it be bound. */
    internal var hasCodeSendSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = InputBindPhoneOutputBooleanResultContract.getInput(this)
        // The contract input wins over the extra. With neither present, the role is 0.
        roleSymbol = input?.roleSymbol ?: intent.getIntExtra("roleSymbol", 0)
        // The account id follows the same order as the role: contract first, then the extra, then
        // 0.
        systemId = input?.systemId ?: intent.getLongExtra("systemId", 0L)
        binding = CommonAccountActivityBindPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI { CommonBindPhoneActivityInitViewClosure(this@CommonBindPhoneActivity)(this) }
        // An empty or missing phone extra leaves the layout's own text in place.
        intent.getStringExtra("phone")?.takeIf { it.isNotEmpty() }?.let { binding.tvCurrentPhone.text = it }
        binding.codeInput.onSendButtonClicked = {
            if (checkPhoneInput()) viewModel.sendCode(roleSymbol, binding.phoneInput.input.text.toString())
        }
        binding.codeInput.enableSendCodeFor(binding.phoneInput)
        // Confirm goes to a listener object built with CLICK_INTERVAL and this activity.
        binding.confirm.setOnClickListener(CommonBindPhoneActivityInitListenerInlinedSetOnClickListener2Closure(CLICK_INTERVAL, this))
        viewModel.sendCodeToastMessage.observe(this) { toast(it) }
        viewModel.sendCodeSuccess.observe(this) {
            // This flag is set before the countdown starts, and nothing in this class sets it back
            // to false.
            hasCodeSendSuccess = true
            binding.codeInput.startCountDown()
        }
        viewModel.bindPhoneToastMessage.observe(this) { toast(it) }
        viewModel.bindPhoneSuccess.observe(this) {
            InputBindPhoneOutputBooleanResultContract.makeSuccess(this)
            finish()
        }
    }

    /** The phone number must be filled in before a code is sent or the phone is bound. */
    internal fun checkPhoneInput(): Boolean {
        // Null, empty and whitespace-only text all fail this check.
        if (binding.phoneInput.input.text.isNullOrBlank()) {
            toast("请输入手机号")
            return false
        }
        return true
    }

    internal fun doBindPhone(phone: String, code: String, roleSymbol: Int, systemId: Long) {
        // Without a trace number the call returns without binding and without any toast.
        val traceNo = viewModel.sendCodeTraceNo.value ?: return
        viewModel.bindPhone(phone, code, traceNo, roleSymbol, systemId)
    }

    private companion object {
        const val CLICK_INTERVAL = 500
    }
}
