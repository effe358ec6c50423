/*
 * Follows the same flow as the hardware screen, but finds its views by id instead of through a
 * binding. The title is set through the title layout's uiInfo. The list gets an adapter that opens
 * a row's link in CommonWebActivity with the logged uid and role symbol. SoftwareServiceViewModel
 * loads the list for the device sign taken from the intent.
 */
package com.lorvavik.phone.common.module.aiservice.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.module.aiservice.R
import com.lorvavik.phone.common.module.aiservice.adapter.ServiceHelperAdapter
import com.lorvavik.phone.common.module.aiservice.model.viewmodel.SoftwareServiceViewModel
import com.lorvavik.phone.common.module.aiservice.utils.UserInfoHelp
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

/**
 * All software help services of the device whose sign comes in the intent; a row opens its page.
 */
class SoftwareServiceActivity : AppCompatActivity() {

    companion object {
        private const val KEY_DEVICE_SIGN = "deviceSign"

        fun openThis(activity: Activity, deviceSign: String) {
            activity.startActivity(Intent(activity, SoftwareServiceActivity::class.java).also {
                it.putExtra(KEY_DEVICE_SIGN, deviceSign)
            })
        }
    }

    private lateinit var viewModel: SoftwareServiceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.service_activity_software_service)
        findViewById<CommonTitleLayout>(R.id.titleLayout).apply {
            uiInfo.title = "软件服务"
            uiInfo.showBackArrow = true
            uiInfo.backArrowPressed = { finish() }
            // Called after all three uiInfo fields are set, so the layout is told of the change
            // once with everything in place.
            notifyUIChanged()
        }
        val adapter = object : ServiceHelperAdapter() {
            override fun onJumpDetail(url: String?, title: String?) {
                // A null or empty link ends the tap here.
                if (url.isNullOrEmpty()) return
                CommonWebActivity.launch(
                    this@SoftwareServiceActivity, url, title,
                    uid = UserInfoHelp.loggedCurrentUid,
                    role = UserInfoHelp.roleWebSymbol
                )
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Inside apply, this is the RecyclerView, so the activity is named with a label.
            layoutManager = LinearLayoutManager(this@SoftwareServiceActivity)
            // this. picks the RecyclerView's property. The right-hand adapter is the local one,
            // because a local variable wins over the receiver's member.
            this.adapter = adapter
        }
        viewModel = ViewModelProvider(this).get(SoftwareServiceViewModel::class.java)
        viewModel.list.observe(this) { adapter.setDataList(it.toMutableList()) }
        viewModel.loadList(intent.getStringExtra(KEY_DEVICE_SIGN) ?: "")
    }
}
