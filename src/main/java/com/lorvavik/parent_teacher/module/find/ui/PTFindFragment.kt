/*
 * Fragment exposed as the PTFind launcher. It shows two entries that open the mirror and
 * magic-camera screens through the ParentFind service, and it makes the status bar white when it
 * is set up and whenever it is shown again.
 */
package com.lorvavik.parent_teacher.module.find.ui

import android.graphics.Color
import android.os.Bundle
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.utils.statusbar.StatusBarUtil
import com.lorvavik.phone.parent.module.find.p2m.api.ParentFind
import com.lorvavik.phone.parent_teacher.module.find.databinding.FragmentPtFindBinding
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

@ApiLauncher(launchActivityInterceptor = [], launcherName = "PTFind")
class PTFindFragment : SupportedViewBindingFragment<FragmentPtFindBinding>() {

    override fun init(savedInstanceState: Bundle?) {
        lifecycleActivity?.let {
            StatusBarUtil.makeStatusBarColor(it, Color.WHITE)
        }
    }

    override fun bind() {
        binding.run {
            clMagicMirror.clickJitter {
                // A click does nothing while the fragment has no activity.
                mActivity?.also {
                    P2M.serviceOf(ParentFind::class.java).openParentMirrorActivity(it)
                }
            }

            clMagicCamera.clickJitter {
                mActivity?.also {
                    P2M.serviceOf(ParentFind::class.java).openMagicCameraActivity(it)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again does not rerun init, so the white status bar is set again
        // here. Hiding leaves the status bar as it is.
        if (!hidden) {
            lifecycleActivity?.let {
                StatusBarUtil.makeStatusBarColor(it, Color.WHITE)
            }
        }
    }
}
