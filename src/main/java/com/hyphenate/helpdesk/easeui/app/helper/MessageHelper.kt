/*
 * Builds helpdesk model objects and the description text through ContentFactory. KeFuJumpHelper
 * uses it to turn a VisitorParam and a ConParam into the intent's visitor and queue data.
 */
package com.hyphenate.helpdesk.easeui.app.helper

import android.text.TextUtils
import com.hyphenate.helpdesk.easeui.app.bean.ConParam
import com.hyphenate.helpdesk.easeui.app.bean.VisitorParam
import com.hyphenate.helpdesk.model.AgentIdentityInfo
import com.hyphenate.helpdesk.model.ContentFactory
import com.hyphenate.helpdesk.model.QueueIdentityInfo
import com.hyphenate.helpdesk.model.VisitorInfo

object MessageHelper {

    fun createVisitorInfo(param: VisitorParam?): VisitorInfo {
        return ContentFactory.createVisitorInfo(null).apply {
            nickName(param?.nickName)
            // When name is null, nickName is used in its place.
            name(param?.name ?: param?.nickName) // 访客姓名
            description(param?.description) // 主要问题描述
            phone(param?.phone)
        }
    }

    fun createAgentIdentity(agentName: String?): AgentIdentityInfo? {
        // A null or empty name returns null rather than an identity with a blank agent name.
        if (TextUtils.isEmpty(agentName)) {
            return null
        }
        return ContentFactory.createAgentIdentityInfo(null).apply {
            agentName(agentName)
        }
    }

    fun createQueueIdentity(queueName: String?): QueueIdentityInfo? {
        if (TextUtils.isEmpty(queueName)) {
            return null
        }
        return ContentFactory.createQueueIdentityInfo(null).apply {
            queueName(queueName)
        }
    }

    /**
     * The result is never null and always holds two newlines. For example, serveType "A", a null
     * source and shopId "7" give "A\n\n7".
     */
    fun createDescriptionText(conParam: ConParam?): String? {
        return StringBuilder()
            .append(conParam?.serveType ?: "")
            .append('\n')
            .append(conParam?.source ?: "")
            .append('\n')
            .append(conParam?.shopId ?: "")
            .toString()
    }
}
