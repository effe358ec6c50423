/*
 * Hosts two entry tiles. One starts StudentMirrorActivity; the other gets the CommonMagicCamera
 * service from P2M and opens the camera with the host activity. Both use clickJitter handlers and
 * do nothing while lifecycleActivity is null. init and onHiddenChanged each set the status bar
 * colour, so it is applied at first setup and again whenever the fragment is shown after being
 * hidden.
 */
package com.lorvavik.phone.student.module.find.ui

import android.content.Intent
import android.os.Bundle
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android_mvvm.BaseMVVMSupportedViewBindingFragment
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCamera
import com.lorvavik.phone.common.utils.statusbar.StatusBarUtil
import com.lorvavik.phone.student.module.find.databinding.FragmentStudentFindBinding
import com.lorvavik.phone.student.module.find.repository.factory.ViewModelRepositoryFactory
import com.lorvavik.phone.student.module.find.ui.activity.StudentMirrorActivity
import com.p2m.annotation.module.api.ApiLauncher
import com.p2m.core.P2M

/**
 * Declares a P2M launcher named StudentFind for this fragment, with an empty interceptor list.
 */
@ApiLauncher(launcherName = "StudentFind", launchActivityInterceptor = [])
class StudentFindFragment : BaseMVVMSupportedViewBindingFragment<FragmentStudentFindBinding>() {

    override fun getViewModelRepositoryFactory(): IViewModelRepositoryFactory {
        return ViewModelRepositoryFactory
    }

    override fun bind() {
        binding.run {
            // 魔镜
            clMagicMirror.clickJitter {
                lifecycleActivity?.startActivity(Intent(lifecycleActivity, StudentMirrorActivity::class.java))
            }
            // 魔法相机
            clMagicCamera.clickJitter {
                // The block runs only when lifecycleActivity is non-null, and that activity is
                // what openMagicCamera receives.
                lifecycleActivity?.let {
                    // This assumes the service registered for CommonMagicCamera is always a
                    // CommonMagicCameraService; otherwise it throws.
                    val magicCameraService = P2M.serviceOf(CommonMagicCamera::class.java)
                    magicCameraService.openMagicCamera(it)
                }
            }

        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the change to visible re-applies the colour; hiding leaves the status bar as it is.
        if (!hidden) {
            lifecycleActivity?.let { StatusBarUtil.makeStatusBarColor(it, 0xFFFFFFFF.toInt()) }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        lifecycleActivity?.let {
            // 0xFFFFFFFF is a Long literal because it exceeds Int.MAX_VALUE. toInt() keeps the low
            // 32 bits, giving -1, which as an ARGB colour is opaque white.
            StatusBarUtil.makeStatusBarColor(it, 0xFFFFFFFF.toInt())
        }
    }
}
