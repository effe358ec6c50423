/*
 * Confirms a finished child registration. The result is set to OK as soon as the screen is
 * created. The screen shows the child's account number from the stored parent info and lets 复制
 * copy it.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.R
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import com.lorvavik.phone.common.module.account.databinding.ParentMineRegisterStudentSuccessBinding

/**
 * Shown once a parent registered a child account: the child's account number, which 复制 copies;
 * the button closes it with a positive result.
 */
class ParentRegisterStudentSuccessActivity : AppCompatActivity() {

    internal lateinit var binding: ParentMineRegisterStudentSuccessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParentMineRegisterStudentSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The result is set at creation, so leaving by the arrow, the button or system back all
        // return OK.
        setResult(Activity.RESULT_OK)
        binding.titleLayout.changeUI {
            showBackArrow = true
            backArrowPressed = { finish() }
        }
        binding.registerStudentSuccessButton.setOnClickListener { finish() }
        // The child's uid is read from the stored parent info. With no info or no child uid, the
        // text and the copy both use an empty string.
        val uid = UserInfoUtil.getParentUserInfo()?.childUid?.toString() ?: ""
        binding.registerStudentSuccessTextView.text = getString(R.string.common_account_register_child_success_account, uid)
        binding.registerStudentSuccessTvCopy.setOnClickListener { copyAccount(uid) }
    }
}
