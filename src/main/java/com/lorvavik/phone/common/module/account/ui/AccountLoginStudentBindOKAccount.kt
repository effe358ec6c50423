/*
 * Binds an unbound phone to a student account. The login button sends the phone from the input
 * extra together with the typed account and password. On success it marks the result before
 * finishing, so the caller receives it.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.data.remote.StudentBindOKAccountHttp
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityLoginStudentBindOkAccountBinding
import com.lorvavik.phone.common.module.account.ui.result.contract.InputPhoneOutputBooleanResultContract
import com.lorvavik.phone.common.widgets.toast.toast

/**
 * A student's phone is not bound yet (input: the phone): log in with the account id and password
 * once, which binds the phone to that account.
 */
class AccountLoginStudentBindOKAccount : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityLoginStudentBindOkAccountBinding

    /**
     * A missing extra becomes an empty phone; the value is read once, on the first click.
     */
    private val phone: String by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("input") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonAccountActivityLoginStudentBindOkAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        binding.cbLogin.setOnClickListener {
            // A failure only toasts the message; the second failure argument is ignored and the
            // page stays open.
            StudentBindOKAccountHttp.bindOkAccount(
                phone = phone,
                account = binding.tfPhone.input.text.toString(),
                pwd = binding.tfPwd.input.text.toString(),
                success = {
                    InputPhoneOutputBooleanResultContract.makeSuccess(this)
                    finish()
                },
                failed = { msg, _ -> toast(msg) }
            )
        }
    }
}
