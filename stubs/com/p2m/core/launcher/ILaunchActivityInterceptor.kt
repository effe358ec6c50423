// Stand-in for the P2M runtime (com.p2m.core.launcher): interceptors run before a launcher starts its activity.
package com.p2m.core.launcher

import android.content.Context

/**
 * A module's interceptor, collected by the module class under its API type and run for the
 * launchers that name that type. [init] is called once per application context, before the
 * first [process].
 */
interface ILaunchActivityInterceptor {
    fun init(context: Context)

    fun process(callback: LaunchActivityInterceptorCallback)
}

/** An interceptor for every launch, added with P2M.addInterceptorToHead / addInterceptorToTail. */
abstract class GlobalLaunchActivityInterceptor {
    abstract fun process(activityLauncher: ActivityLauncher<*, *>, callback: LaunchActivityInterceptorCallback)
}

/** Each interceptor answers exactly once; later answers are ignored. */
interface LaunchActivityInterceptorCallback {
    /** Hands the launch on to the next interceptor, or starts the activity after the last one. */
    fun onContinue()

    /** Drops this launch and navigates [channel] instead. */
    fun onRedirect(channel: LaunchActivityChannel)

    /** Drops this launch. */
    fun onInterrupt(e: Throwable?)
}
