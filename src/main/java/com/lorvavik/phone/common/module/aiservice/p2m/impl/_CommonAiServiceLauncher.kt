/*
 * Provides the launcher for the AI service screen.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.impl

import androidx.fragment.app.Fragment

import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiServiceLauncher
import com.lorvavik.phone.common.module.aiservice.ui.fragment.AIServiceFragment
import com.p2m.core.launcher.FragmentLauncher

class _CommonAiServiceLauncher : CommonAiServiceLauncher {

    /**
     * The delegate is given a factory; each call of the lambda builds a fresh AIServiceFragment
     * rather than reusing one instance.
     */
    override val fragmentOfAiService: FragmentLauncher<Fragment> by FragmentLauncher.delegate {
        AIServiceFragment()
    }
}
