// Stand-in for the P2M runtime (com.p2m.core.launcher): one prepared launch of an ActivityLauncher.
package com.p2m.core.launcher

import com.p2m.core.internal.LaunchInterceptors

/**
 * Made by a launcher's launchChannel; [navigation] runs the interceptors (global head ones, the
 * launcher's own, global tail ones) and, if all of them continue, starts the activity.
 */
class LaunchActivityChannel internal constructor(
    val activityLauncher: ActivityLauncher<*, *>,
    private val launch: () -> Unit
) {
    fun navigation() {
        LaunchInterceptors.navigate(this)
    }

    internal fun launchNow() {
        launch()
    }
}
