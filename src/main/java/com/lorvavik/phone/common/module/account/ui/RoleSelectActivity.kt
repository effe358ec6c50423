/*
 * Builds one row per role item from the contract input, in the given order, and hands the chosen
 * role back through RoleSelectResultContract. When the intent carries the log-in interceptor's
 * flag, the choice is also stored in the interceptor, and the log-in screen is opened again before
 * this one closes.
 */
package com.lorvavik.phone.common.module.account.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.phone.common.module.account.databinding.CommonAccountActivityRoleSelectBinding
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.ui.interceptors.LoginRoleSelectInterceptor
import com.lorvavik.phone.common.module.account.ui.result.contract.RoleSelectResultContract
import com.lorvavik.phone.common.module.account.widget.RoleSelectLayout

/**
 * Lists the roles given in the input; picking one returns it as the result and closes the screen.
 */
class RoleSelectActivity : AppCompatActivity() {

    internal lateinit var binding: CommonAccountActivityRoleSelectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonAccountActivityRoleSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // May be null. Then the back arrow still shows, the title and subtitle keep their layout
        // text, and no rows are added.
        val input = RoleSelectResultContract.getInput(this)
        binding.titlebar.changeUI {
            showBackArrow = input?.showBackIcon ?: true
            backArrowPressed = { finish() }
        }
        input?.title?.let { binding.tvTitle.text = it }
        input?.subtitle?.let { binding.subtitle.text = it }
        input?.items?.forEach { item ->
            val layout = RoleSelectLayout(this)
            layout.show(item.role, item.title, item.desc) {
                // The result is set before finish so it goes back with the closing screen.
                RoleSelectResultContract.makeSuccess(this, item.role)
                // Opened by the log-in interceptor: the chosen role lets the log-in go on.
                if (intent.getBooleanExtra(LoginRoleSelectInterceptor.EXT_FLAG, false)) {
                    // Stored before the log-in screen is launched, so it is already in place when
                    // that screen starts.
                    LoginRoleSelectInterceptor.loginSelectRole = item.role
                    CommonAccountLauncherKit.activityOfLogin.launchChannel { startActivity(it) }.navigation()
                }
                finish()
            }
            binding.containerSelect.addView(layout)
        }
    }
}
