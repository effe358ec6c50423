/*
 * Reads the new teacher uid from LoginTeacherUserInfoCache and shows it through the shared
 * formatted string resource. Because RESULT_OK is set at creation, closing by the back arrow, the
 * button or system back all report success.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.R
import com.lorvavik.phone.common.module.account.data.local.LoginTeacherUserInfoCache
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityRegisterTeacherSuccessBinding

/**
 * Shown once a teacher account was registered: the new account's number, which 复制 copies; the
 * button closes it with a positive result.
 */
class AccountRegisterTeacherSuccessActivity : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityRegisterTeacherSuccessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonAccountActivityRegisterTeacherSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setResult(Activity.RESULT_OK)
        binding.teacherRegisterSuccessTitleLayout.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        binding.registerSuccessButton.setOnClickListener { finish() }
        // A missing uid becomes an empty string, which is then both shown and copied.
        val uid = LoginTeacherUserInfoCache.uidArchive.value?.toString() ?: ""
        binding.registerSuccessTextView.text = getString(R.string.common_account_register_success_account, uid)
        // The text that is copied is the same uid that is displayed.
        binding.registerSuccessTvCopy.setOnClickListener { copyAccount(uid) }
    }
}
