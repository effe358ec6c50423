/*
 * Implements the launcher by delegating activityOfMain to ActivityLauncher.delegate, bound to
 * MainActivity.
 */
package com.lorvavik.phone.common.module.main.p2m.impl

import android.content.Intent
import com.lorvavik.phone.common.module.main.p2m.api.MainLauncher
import com.lorvavik.phone.common.module.main.ui.MainActivity
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.DefaultActivityResultContractCompat

class _MainLauncher : MainLauncher {

    /**
     * The lambda supplies the result contract that turns a Unit input into an Intent result.
     */
    override val activityOfMain: ActivityLauncher<Unit, Intent> by ActivityLauncher.delegate(MainActivity::class.java) {
        DefaultActivityResultContractCompat()
    }
}
