/*
 * Turns a tap into a camera-permission request run in the host activity's lifecycle coroutine
 * scope, so the request ends when that activity is destroyed. If permission is granted it opens
 * the OCR camera screen; if not, it shows a notice about the disabled camera permission.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

import android.Manifest
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lorvavik.jx.core.permission.requestPermission
import com.lorvavik.jx.libmiddle.scan.v2.OpenScanUtil
import com.lorvavik.jx.ocr.view.OcrCameraActivity
import kotlinx.coroutines.launch

//魔镜界面 拍题点击事件：申请相机权限后打开拍照页面
internal class MagicMirrorMainFragmentInitListenerClosure(private val fragment: MagicMirrorMainFragment) :
    (View) -> Unit {
    override fun invoke(it: View) {
        fragment.activity?.let { activity ->
            if (activity is AppCompatActivity) {
                activity.lifecycleScope.launch {
                    if (activity.requestPermission(Manifest.permission.CAMERA)) {
                        // The fragment's activity is read again once the permission result is
                        // back, because the fragment may have detached meanwhile; if it has,
                        // nothing is opened.
                        fragment.activity?.let { currentActivity -> OcrCameraActivity.launch(currentActivity) }
                    } else {
                        OpenScanUtil.showCameraPermissionDisableNotice(activity)
                    }
                }

            }
        }
    }
}
