/*
 * Handles a tap on the photo-album entry by requesting the write-storage permission and acting on
 * the result. The result callback first sets three camera-screen views from the inverse of the
 * grant flag. It then opens the system image chooser when the permission is granted, or shows the
 * permission tip dialog when it is refused.
 */
package com.lorvavik.jx.ocr.view

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorvavik.jx.ocr.R
import com.lorvavik.phone.common.android_permission.PermissionRequester
import com.lorvavik.phone.common.bridge.internal.setVisibleOrGone

/**
 * 相册入口点击，申请存储权限
 */
internal class OcrCameraActivityInitListenerClosure10(
    private val activity: OcrCameraActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        // 如果相册没有权限就申请权限
        PermissionRequester.requestSinglePermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, {
            activity.findViewById<ImageView>(R.id.ocr_camera_flash_toggle).setVisibleOrGone(!it)
            activity.findViewById<ImageView>(R.id.tv_example).setVisibleOrGone(!it)
            activity.findViewById<FrameLayout>(R.id.ocr_jk_camera_entry_container).setVisibleOrGone(!it)
            if (it) {
                activity.jumpSysImageChooser()
            } else {
                activity.showWritePermissionTipDialog()
            }
        })
    }
}
