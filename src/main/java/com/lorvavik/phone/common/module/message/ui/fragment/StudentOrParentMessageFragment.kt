/*
 * Offers two entries. The AI service button opens the IM chat through the message module's P2M
 * service, and the message center button opens MessageCenterMainActivity.
 */
package com.lorvavik.phone.common.module.message.ui.fragment

import android.os.Bundle
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.module.message.databinding.FragmentStudentOrParentMessageBinding
import com.lorvavik.phone.common.module.message.p2m.api.CommonMessage
import com.lorvavik.phone.common.module.message.ui.activity.MessageCenterMainActivity
import com.p2m.core.P2M

/**
 * The student's or parent's message page: the AI customer-service chat and the message center.
 */
class StudentOrParentMessageFragment : SupportedViewBindingFragment<FragmentStudentOrParentMessageBinding>() {

    override fun bind() {
        binding.aiService.setOnClickListener {
            // Passes null source and shop id; lifecycleActivity is forwarded as is, even when it
            // is null.
            P2M.serviceOf(CommonMessage::class.java).startChatImActivity(lifecycleActivity, null, null)
        }
        binding.messageCenter.setOnClickListener {
            // Opened only while the fragment has an activity.
            lifecycleActivity?.let { MessageCenterMainActivity.launch(it) }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
    }
}
