/*
 * Builds the screen in a fixed order: the title bar with a back arrow that finishes, then the list
 * whose rows open their page through OkayWebUtil, then the view model's observers, and only then
 * the load. The load comes last, so the list and any error reach views that already exist.
 */
package com.lorvavik.jx.module.service

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.libmiddle.web.OkayWebUtil
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.service.binding.ViewBinding
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

/**
 * The hardware help services of the device named by the "device" extra (AiServiceAdapter starts it);
 * a row opens its page in the web screen, a failed load shows its message.
 */
class HardwareServiceActivity : AppCompatActivity() {

    private lateinit var viewModel: HardwareServiceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.service_activity_hardware_service)
        findViewById<CommonTitleLayout>(R.id.titleLayout).apply {
            uiInfo.title = "硬件服务"
            uiInfo.showBackArrow = true
            uiInfo.backArrowPressed = { finish() }
            notifyUIChanged()
        }
        val adapter = HelpServiceListAdapter { service ->
            OkayWebUtil.openWebActivity(this, service.url, service.name, null)
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@HardwareServiceActivity)
            this.adapter = adapter
        }
        // ViewModelProvider keyed on this activity returns the same view model after a
        // configuration change, and its LiveData replays the last value to the new observers.
        viewModel = ViewModelProvider(this).get(HardwareServiceViewModel::class.java)
        viewModel.list.observe(this) { adapter.setItems(it) }
        viewModel.errorMessage.observe(this) { ViewBinding.bindToastError(window.decorView, it) }
        // The extra is passed as read, so a missing "device" reaches loadList as null.
        viewModel.loadList(intent.getStringExtra("device"))
    }
}
