/*
 * Declares the launcher other modules use, through P2M, to obtain the message tab as a fragment.
 */
package com.lorvavik.phone.common.module.message.p2m.api

import androidx.fragment.app.Fragment

import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface CommonMessageLauncher : ModuleLauncher {

    /**
     * Hands out MessageFragment, as wired in _CommonMessageLauncher.
     */
    val fragmentOfMessage: FragmentLauncher<Fragment>
}
