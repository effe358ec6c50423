/*
 * Supplies the message tab to other modules; the delegate's factory lambda returns a new
 * MessageFragment each time it runs.
 */
package com.lorvavik.phone.common.module.message.p2m.impl

import androidx.fragment.app.Fragment

import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageLauncher
import com.lorvavik.phone.common.module.message.ui.fragment.MessageFragment
import com.p2m.core.launcher.FragmentLauncher

internal class _CommonMessageLauncher : CommonMessageLauncher {

    override val fragmentOfMessage: FragmentLauncher<Fragment> by FragmentLauncher.delegate {
        MessageFragment()
    }
}
