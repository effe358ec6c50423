package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityRegisterStudentSuccessBinding

/**
 * Shown once a student account was registered; the button closes it with a positive result.
 */
class AccountRegisterStudentSuccessActivity : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityRegisterStudentSuccessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonAccountActivityRegisterStudentSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setResult(Activity.RESULT_OK)
        binding.registerSuccessTitleLayout.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        binding.registerSuccessButton.setOnClickListener { finish() }
    }
}
