/*
 * Shows the hardware help list of one device. openThis puts the device sign into the intent.
 * onCreate sets up the title and the list, then asks the view model to load with that sign, and
 * each list value replaces the adapter's data. A tapped row opens its page in CommonWebActivity
 * with the logged uid and role symbol.
 */
package com.lorvavik.phone.common.module.aiservice.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.module.aiservice.adapter.ServiceHelperAdapter
import com.lorvavik.phone.common.module.aiservice.databinding.CommonActivityHardwareServiceBinding
import com.lorvavik.phone.common.module.aiservice.model.viewmodel.HardwareServiceViewModel
import com.lorvavik.phone.common.module.aiservice.utils.UserInfoHelp

/**
 * The common problems (hardware help services) of the device whose sign comes in the intent; a
 * row opens its page.
 */
class HardwareServiceActivity : AppCompatActivity() {

    companion object {
        private const val KEY_DEVICE_SIGN = "deviceSign"

        fun openThis(activity: Activity, deviceSign: String) {
            activity.startActivity(Intent(activity, HardwareServiceActivity::class.java).also {
                it.putExtra(KEY_DEVICE_SIGN, deviceSign)
            })
        }
    }

    private lateinit var binding: CommonActivityHardwareServiceBinding

    private lateinit var viewModel: HardwareServiceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonActivityHardwareServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "硬件服务"
            backArrowPressed = { finish() }
        }
        val adapter = object : ServiceHelperAdapter() {
            override fun onJumpDetail(url: String?, title: String?) {
                // Rows without a link do nothing when tapped.
                if (url.isNullOrEmpty()) return
                CommonWebActivity.launch(
                    this@HardwareServiceActivity, url, title,
                    uid = UserInfoHelp.loggedCurrentUid,
                    role = UserInfoHelp.roleWebSymbol
                )
            }
        }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        // The default factory is used, so the view model is built with its no-argument
        // constructor. It outlives recreation, but loadList runs again on each onCreate.
        viewModel = ViewModelProvider(this).get(HardwareServiceViewModel::class.java)
        // The list is copied into a new mutable list for the adapter.
        viewModel.list.observe(this) { adapter.setDataList(it.toMutableList()) }
        // A missing extra loads with an empty sign.
        viewModel.loadList(intent.getStringExtra(KEY_DEVICE_SIGN) ?: "")
    }
}
