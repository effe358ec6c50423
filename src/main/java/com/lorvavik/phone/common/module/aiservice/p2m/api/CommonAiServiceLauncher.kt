/*
 * Lists the screens other modules can open; fragmentOfAiService yields a FragmentLauncher for the
 * AI service fragment.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.api

import androidx.fragment.app.Fragment

import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface CommonAiServiceLauncher : ModuleLauncher {

    val fragmentOfAiService: FragmentLauncher<Fragment>
}
