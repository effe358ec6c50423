/*
 * Exposes a launcher for the main activity that takes no input and returns an Intent.
 */
package com.lorvavik.phone.common.module.main.p2m.api

import android.content.Intent
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.module.ModuleLauncher

interface MainLauncher : ModuleLauncher {
    val activityOfMain : ActivityLauncher<Unit, Intent>
}
