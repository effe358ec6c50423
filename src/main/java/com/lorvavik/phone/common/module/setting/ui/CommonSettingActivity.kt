/*
 * Builds the settings screen. Account safety opens through the CommonSetting launcher, about-us
 * through AboutUsActivity with an empty argument, and logout through a bottom confirmation dialog.
 * Confirming dismisses the dialog, asks the CommonAccount service to log out with LOGOUT_CAUSE,
 * then closes this screen.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.setting.R
import com.lorvavik.phone.common.module.setting.databinding.CommonSettingActvityLayoutBinding
import com.lorvavik.phone.common.module.setting.databinding.LogoutViewBinding
import com.lorvavik.phone.common.module.setting.p2m.api.CommonSetting
import com.p2m.core.P2M

/**
 * 设置：账号与安全、关于我们、退出登录
 */
class CommonSettingActivity : AppCompatActivity() {

    private lateinit var binding: CommonSettingActvityLayoutBinding

    /**
     * Kept so onDestroy can dismiss a dialog still showing.
     */
    private var logoutDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonSettingActvityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = getString(R.string.common_setting_title)
            backArrowPressed = { finish() }
        }
        binding.liAccountSafe.clickJitter {
            // The launch channel hands over the built intent, and it is started from here.
            P2M.launcherOf(CommonSetting::class.java).activityOfCommonAccountSafeActivity.launchChannel {
                startActivity(it)
            }.navigation()
        }
        binding.liAboutMe.clickJitter {
            AboutUsActivity.launch(this, "")
        }
        binding.otLogout.clickJitter {
            showLogoutDialog()
        }
    }

    private fun showLogoutDialog() {
        val viewBinding = LogoutViewBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(viewBinding.root)
        // Anchored at the bottom and stretched to full width, with height following the content.
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        viewBinding.tvCancel.clickJitter { dialog.dismiss() }
        viewBinding.tvLogout.clickJitter {
            // The dialog goes first, then logout, then finish, so no dialog is left attached to a
            // finishing activity.
            dialog.dismiss()
            P2M.serviceOf(CommonAccount::class.java).logout(this, LOGOUT_CAUSE)
            finish()
        }
        logoutDialog = dialog
        dialog.show()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        logoutDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        /**
         * Cause text passed to the account service's logout.
         */
        const val LOGOUT_CAUSE = "设置页主动退出登录"
    }
}
