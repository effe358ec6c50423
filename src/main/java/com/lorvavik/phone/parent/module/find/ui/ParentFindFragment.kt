/*
 * Entry page of the find module, with two tiles that open the mirror and magic-camera screens
 * through the ParentFind service looked up from P2M. The status bar is made white on init and
 * again whenever the fragment is shown after being hidden.
 */
package com.lorvavik.phone.parent.module.find.ui

import android.graphics.Color
import android.os.Bundle
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.utils.statusbar.StatusBarUtil
import com.lorvavik.phone.parent.module.find.databinding.FragmentParentFindBinding
import com.lorvavik.phone.parent.module.find.p2m.api.ParentFind
import com.lorvavik.phone.parent.module.find.repository.factory.ViewModelRepositoryFactory
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

/**
 * Registers this fragment with P2M under the launcher name "ParentFind", with no launch
 * interceptors.
 */
@ApiLauncher(launchActivityInterceptor = [], launcherName = "ParentFind")
class ParentFindFragment : BaseMVVMSupportedViewBindingFragment<FragmentParentFindBinding>() {
    override fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory = ViewModelRepositoryFactory
    override fun bind() {
        binding.clMagicMirror.clickJitter {
            // If there is no activity, the click does nothing.
            mActivity?.let {
                // The service must be a ParentFindService, or this throws ClassCastException.
                val clientService = P2M.serviceOf(ParentFind::class.java)
                clientService.openParentMirrorActivity(it)
            }
        }

        binding.clMagicCamera.clickJitter {
            // Uses lifecycleActivity rather than mActivity; when it is null, the tap is dropped.
            lifecycleActivity?.let {
                val clientService = P2M.serviceOf(ParentFind::class.java)
                clientService.openMagicCameraActivity(it)
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        lifecycleActivity?.let {
            StatusBarUtil.makeStatusBarColor(it, Color.WHITE)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only reacts when becoming visible, since a hide/show switch does not run init again.
        if (!hidden) {
            lifecycleActivity?.let {
                StatusBarUtil.makeStatusBarColor(it, Color.WHITE)
            }
        }
    }
}
