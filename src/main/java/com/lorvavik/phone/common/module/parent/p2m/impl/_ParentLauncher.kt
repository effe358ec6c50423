/*
 * Exposes the parent main screen to other modules; the delegate's factory builds a new
 * ParentMainFragment whenever it is invoked.
 */
package com.lorvavik.phone.common.module.parent.p2m.impl

import androidx.fragment.app.Fragment
import com.lorvavik.phone.common.module.parent.p2m.api.ParentLauncher
import com.lorvavik.phone.common.module.parent.ui.ParentMainFragment
import com.p2m.core.launcher.FragmentLauncher

class _ParentLauncher : ParentLauncher {
    override val fragmentOfMain: FragmentLauncher<Fragment> by FragmentLauncher.delegate<Fragment> { ParentMainFragment() }
}
