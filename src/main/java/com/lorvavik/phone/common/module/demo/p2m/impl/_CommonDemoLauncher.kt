/*
 * Wires the module's launcher contract to concrete screens through ActivityLauncher and
 * FragmentLauncher property delegates. Each activity launcher pairs a target activity class with
 * an array of interceptor classes and a lambda that builds its result contract. The fragment
 * launcher wraps a lambda that builds a MainFragment.
 */
package com.lorvavik.phone.common.module.demo.p2m.impl

import android.content.Intent

import androidx.fragment.app.Fragment

import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoLaunchActivityInterceptorForBindPhoneNum
import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoLauncher
import com.lorvavik.phone.common.module.demo.ui.BindPhoneActivity
import com.lorvavik.phone.common.module.demo.ui.HelloActivity
import com.lorvavik.phone.common.module.demo.ui.HelloViewBindingActivity
import com.lorvavik.phone.common.module.demo.ui.MainFragment
import com.lorvavik.phone.common.module.demo.ui.result.contract.SimpleBooleanResultContract
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.DefaultActivityResultContractCompat
import com.p2m.core.launcher.FragmentLauncher

internal class _CommonDemoLauncher : CommonDemoLauncher {

    /**
     * Both hello launchers list the same interceptor class and return the raw result Intent
     * through the default contract.
     */
    override val activityOfHelloViewBinding: ActivityLauncher<Unit, Intent> by ActivityLauncher.delegate(
        HelloViewBindingActivity::class,
        interceptors = arrayOf(CommonDemoLaunchActivityInterceptorForBindPhoneNum::class),
    ) { DefaultActivityResultContractCompat() }


    /**
     * The empty interceptor array means this launch skips the interceptor used by the hello
     * screens, and SimpleBooleanResultContract turns the result into a Boolean.
     */
    override val activityOfBindPhone: ActivityLauncher<Unit, Boolean> by ActivityLauncher.delegate(
        BindPhoneActivity::class,
        interceptors = arrayOf(),
    ) { SimpleBooleanResultContract() }


    override val activityOfHello: ActivityLauncher<Unit, Intent> by ActivityLauncher.delegate(
        HelloActivity::class,
        interceptors = arrayOf(CommonDemoLaunchActivityInterceptorForBindPhoneNum::class),
    ) { DefaultActivityResultContractCompat() }


    override val fragmentOfMain: FragmentLauncher<Fragment>  by FragmentLauncher.delegate { MainFragment() }

}
