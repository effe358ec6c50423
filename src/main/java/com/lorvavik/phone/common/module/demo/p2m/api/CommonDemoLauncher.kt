package com.lorvavik.phone.common.module.demo.p2m.api

import android.content.Intent

import androidx.fragment.app.Fragment

import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.FragmentLauncher
import com.p2m.core.module.ModuleLauncher

interface CommonDemoLauncher : ModuleLauncher {
    /**
     * Entry points other modules use to open this module's screens.
     */
    val fragmentOfMain: FragmentLauncher<Fragment>

    val activityOfHello: ActivityLauncher<Unit, Intent>

    val activityOfHelloViewBinding: ActivityLauncher<Unit, Intent>

    /**
     * The Unit input and Boolean output suit a screen that reports whether binding succeeded.
     */
    val activityOfBindPhone: ActivityLauncher<Unit, Boolean>
}
