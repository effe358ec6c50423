/*
 * Supplies the main fragment launcher, whose lambda creates a new PTMainFragment each time it is
 * invoked.
 */
package com.lorvavik.phone.common.module.pt.p2m.impl

import androidx.fragment.app.Fragment
import com.lorvavik.phone.common.module.pt.p2m.api.PTLauncher
import com.lorvavik.phone.common.module.pt.ui.PTMainFragment
import com.p2m.core.launcher.FragmentLauncher

internal class _PTLauncher : PTLauncher {

    override val fragmentOfMain: FragmentLauncher<Fragment> by FragmentLauncher.delegate<Fragment> { PTMainFragment() }
}
