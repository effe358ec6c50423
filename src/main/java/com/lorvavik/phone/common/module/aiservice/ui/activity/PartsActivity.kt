/*
 * Shows the parts list of the AI service view model. The view model comes through
 * AiServiceViewModelRepositoryFactory, so it shares that factory's single repository. After the
 * observer is set, getAiService is asked for parts, and each parts value replaces the adapter's
 * data. A part opens its path in CommonWebActivity, and its consult button starts the message
 * module's chat with the part's id.
 */
package com.lorvavik.phone.common.module.aiservice.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.OkayInternalSavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.module.aiservice.adapter.PartListAdapter
import com.lorvavik.phone.common.module.aiservice.databinding.CommonAcitivityPartsBinding
import com.lorvavik.phone.common.module.aiservice.model.viewmodel.AiServiceViewModel
import com.lorvavik.phone.common.module.aiservice.repository.AiServiceViewModelRepositoryFactory
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessage
import com.p2m.core.P2M

/**
 * The parts (consumables) of the child's device: a part opens its shop page, its consult button
 * the customer-service chat.
 */
class PartsActivity : AppCompatActivity() {

    companion object {
        fun openThis(activity: Activity) {
            activity.startActivity(Intent(activity, PartsActivity::class.java))
        }
    }

    private lateinit var binding: CommonAcitivityPartsBinding

    private lateinit var viewModel: AiServiceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommonAcitivityPartsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleLayout.changeUI {
            showBackArrow = true
            titleString = "配件"
            backArrowPressed = { finish() }
        }
        val adapter = object : PartListAdapter() {
            override fun onPartClick(path: String) {
                // An empty path is ignored.
                if (path.isEmpty()) return
                CommonWebActivity.launch(this@PartsActivity, path)
            }

            override fun onMessageClick(id: String, name: String) {
                // Opens the chat through the message module's P2M service, with this screen as the
                // starting context.
                P2M.serviceOf(CommonMessage::class.java).startChatImActivity(this@PartsActivity, "1", id)
            }
        }
        binding.rvParts.layoutManager = LinearLayoutManager(this)
        binding.rvParts.adapter = adapter
        // Unlike the hardware and software screens, this view model needs a repository, so it is
        // built through the repository factory.
        val factory = OkayInternalSavedStateViewModelFactory(
            AiServiceViewModelRepositoryFactory, application, this, intent.extras
        )
        viewModel = ViewModelProvider(this, factory).get(AiServiceViewModel::class.java)
        // A null parts value shows an empty list.
        viewModel.parts.observe(this) { adapter.setDataList(it.orEmpty().toMutableList()) }
        viewModel.getAiService(isRequestPart = true)
    }
}
