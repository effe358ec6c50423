/*
 * Fills the message tab with one role-specific page, chosen once from the logged-in roles and put
 * in fl_controller. A teacher-only log-in gets TeacherMessageFragment. A PT log-in, or any log-in
 * without a teacher, gets StudentOrParentMessageFragment.
 */
package com.lorvavik.phone.common.module.message.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.message.R
import com.lorvavik.phone.common.module.message.databinding.CommonMessageFragmentBinding
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

/**
 * Message tab: holds the logged role's message page in fl_controller.
 */
@ApiLauncher(launcherName = "Message")
class MessageFragment : SupportedViewBindingFragment<CommonMessageFragmentBinding>() {

    override fun bind() {
    }

    override fun init(savedInstanceState: Bundle?) {
        // A restored fragment manager already holds the page.
        if (childFragmentManager.findFragmentById(R.id.fl_controller) != null) return
        // Roles are read only when the page is first created, not on later log-in changes.
        val account = P2M.serviceOf(CommonAccount::class.java)
        // A PT log-in holds a teacher too, but its tab bar is the parent's: it gets the parent's page.
        val page: Fragment =
            if (account.hasLoggedRole(Role.TEACHER) && !account.hasLoggedRole(Role.PT))
                TeacherMessageFragment()
            else
                StudentOrParentMessageFragment()
        // replace leaves at most one page in the container; commit applies it asynchronously,
        // after init returns.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_controller, page)
            .commit()
    }
}
