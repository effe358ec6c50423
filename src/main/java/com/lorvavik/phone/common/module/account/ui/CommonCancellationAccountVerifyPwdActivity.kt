/*
 * Runs the password step of account cancellation. Tapping the button only fetches a public key.
 * The key's success observer encrypts the typed password and sends the check along with the role
 * type. The verify id, the success closure, the confirm dialog and the logout on final success
 * follow the same pattern as the verify-code screen, which the user can switch to.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.databinding.CommonCancellationAccountVerifyPasswordActivityLayoutBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.common.module.account.utils.PasswordUtils
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import com.lorvavik.phone.common.module.account.vm.CancellationViewModel
import com.lorvavik.phone.common.widgets.toast.toast
import com.p2m.core.P2M
import java.lang.ref.WeakReference

/**
 * Cancelling the account, checked by the password (extra CancelAccountExtra: the picked
 * reasons); can switch to the verify-code check.
 */
class CommonCancellationAccountVerifyPwdActivity : AppCompatActivity() {

    internal lateinit var binding: CommonCancellationAccountVerifyPasswordActivityLayoutBinding

    internal val viewModel: CancellationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            OkayInternalSavedStateViewModelFactory(ViewModelRepositoryFactory, application, this, intent.extras)
        ).get(CancellationViewModel::class.java)
    }

    /**
     * A missing or differently typed extra becomes null. The account line then shows the plain
     * uid, and the check sends an empty type.
     */
    internal val accountExtra: CancelAccountExtra? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getSerializableExtra("CancelAccountExtra") as? CancelAccountExtra
    }

    internal var verifyId: String? = null

    internal var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonCancellationAccountVerifyPasswordActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI { CommonCancellationAccountVerifyPwdActivityInitViewClosure(this@CommonCancellationAccountVerifyPwdActivity)(this) }
        // The account of the role being cancelled (a PT picks teacher or parent), as the password check sends it.
        binding.tvAccount.text = (if (accountExtra?.type == Role.TEACHER.httpSymbol.toString()) UserInfoUtil.teachertUid else UserInfoUtil.getUid())?.toString()
        // The closure receives this activity, so it can read the extra when switching to the code
        // check.
        binding.verifyCheck.setOnClickListener(CommonCancellationAccountVerifyPwdActivityInitializeClosure(this))
        // The password is read later, in the key observer. Text edited between the tap and the
        // key's arrival is what gets encrypted.
        binding.loginBtn.setOnClickListener { viewModel.getPasswordKey() }
        viewModel.cancelPwdToastMessage.observe(this) { toast(it) }
        viewModel.cancelPwdSuccess.observe(this) {
            // If no key is held or encryption throws, the observer returns silently, with no toast
            // and no request.
            val key = viewModel.cancelPwdPublicKey.value ?: return@observe
            val pwd = runCatching { PasswordUtils.encPwd(binding.tfPwd.input.text.toString(), key) }.getOrNull() ?: return@observe
            viewModel.checkAccountPwd(pwd, accountExtra?.type ?: "")
        }
        // The verify id is stored on the activity so that the closures holding this activity can
        // read it.
        viewModel.cancelCheckPwdVerifyId.observe(this) { verifyId = it }
        viewModel.cancelCheckPwdSuccess.observe(this, CommonCancellationAccountVerifyPwdActivityInitBindClosure6(this))
        viewModel.cancelCheckPwdToastMessage.observe(this, CommonCancellationAccountVerifyPwdActivityInitBindClosure7)
        viewModel.cancelToastMessage.observe(this) { toast(it) }
        viewModel.cancelSuccess.observe(this) {
            // The dismissal is guarded because the dialog's window may already be gone; the logout
            // still runs.
            runCatching { dialog?.dismiss() }
            P2M.serviceOf(CommonAccount::class.java).logout(this, "cancel account")
        }
    }

    /**
     * This is the same dialog as on the verify-code screen, through the shared top-level function.
     */
    internal fun showCancelAccountConfigDialog(
        activityRef: WeakReference<Activity>,
        onCancel: (Dialog?) -> Unit,
        onConfirm: (Dialog?) -> Unit
    ) = showCancelAccountConfirmDialog(activityRef, onCancel, onConfirm)
}
