package com.lorvavik.jx.module.hostsetting

import android.app.Activity
import android.os.Bundle
import android.widget.RadioButton
import com.lorvavik.jx.R
import kotlinx.android.synthetic.main.activity_host_setting.*

/**
 * Host settings (debug builds, OkayUrls.jumpSettings): picks the environment whose hosts the app
 * calls and, optionally, the server address that all of that environment's hosts point at.
 */
class HostSettingActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_host_setting)
        HostType.values().forEach { type ->
            rg_host_type.addView(RadioButton(this).apply {
                id = type.ordinal + 1
                text = type.name
            })
        }
        HostSetting.getCurrentHostType()?.let { rg_host_type.check(it.ordinal + 1) }
        btn_host_save.setOnClickListener {
            val type = HostType.values().getOrNull(rg_host_type.checkedRadioButtonId - 1) ?: return@setOnClickListener
            val url = et_host_address.text.toString().trim()
            if (url.isNotEmpty()) {
                HostConfig.setHost(type, url)
            }
            HostSetting.setHostType(type)
            finish()
        }
    }
}
