/*
 * Turns the fragment's callback flow into a suspend call. cameraChooserResult finds or adds the
 * single headless fragment tagged "result" and points its callback at the coroutine's resume. It
 * then starts the permission and picker flow, which resumes with a path, or with null on denial or
 * cancel.
 */
package com.lorvavik.phone.im.camera

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal object CameraUtils {
    private const val TAG = "result"

    const val PHOTO_REQUEST_TAKE_PHOTO = 10001 //拍照

    const val PHOTO_REQUEST_GALLERY = 10002 //相册

    /**
     *  选择安卓相机的结果
     */
    suspend fun cameraChooserResult(activity: Activity, type: Int = PHOTO_REQUEST_GALLERY): String? =
        suspendCoroutine {
            val f = createCameraResultFragment(activity)
            f.authCallback = { path ->
                it.resume(path)
            }
            f.awaitCamera(activity, type)
        }

    private fun createCameraResultFragment(activity: Activity): CameraResultFragment {
        var f: CameraResultFragment? = (activity as AppCompatActivity)
            .supportFragmentManager.findFragmentByTag(TAG) as? CameraResultFragment
        if (f == null) {
            f = CameraResultFragment()
            activity.supportFragmentManager.beginTransaction().add(f, TAG)
                .commitAllowingStateLoss()
            // Runs the add right away so the fragment is attached before awaitCamera launches
            // activities; the activity must be an AppCompatActivity, otherwise the cast throws.
            activity.supportFragmentManager.executePendingTransactions()
        }
        return f
    }
}
