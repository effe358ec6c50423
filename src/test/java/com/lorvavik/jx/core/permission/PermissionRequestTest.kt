/*
 * Drives the suspending requestPermission extension through Robolectric's permission shadow. The
 * coroutine suspends at the request. The test then answers it with one grant and one denial, and
 * checks that the resulting Permission is not granted as a whole while CAMERA alone counts as
 * granted.
 */
package com.lorvavik.jx.core.permission

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionRequestTest {

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun oneDeniedPermissionOfARequestMakesItNotGranted() {
        // AppCompatActivity refuses to start without an AppCompat theme, so one is set on the
        // application first.
        RuntimeEnvironment.getApplication().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Permission? = null
        // With the Unconfined dispatcher the coroutine runs on this thread up to its first
        // suspension, so the request has been made before the next line reads it.
        GlobalScope.launch(Dispatchers.Unconfined) {
            result = activity.requestPermission(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
        }

        // lastRequestedPermission holds the request code and the permission array from the latest
        // requestPermissions call.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // Results line up with the requested order: CAMERA is granted and RECORD_AUDIO is denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        // Idling runs any work the result handling posted to the main looper before result is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(result!!.isGranted())
        assertTrue(result!!.isGranted(Manifest.permission.CAMERA))
    }
}
