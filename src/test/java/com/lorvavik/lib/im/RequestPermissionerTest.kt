/*
 * Tests that RequestPermissioner.startRequest opens PermissionProxy with the asked permission, and
 * that a denial reported to that screen reaches the caller's onRefused and closes the screen. The
 * test runs the two steps by hand: it takes the intent the page started, builds the screen from it
 * and feeds it the system's answer.
 */
package com.lorvavik.lib.im

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Asking for the record permission from a page opens the permission screen, which asks the system for it and
 * hands a refusal to the caller's result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestPermissionerTest {

    @Test
    fun aRefusedRecordPermissionReachesTheCallerAsRefused() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        var answer: String? = null
        // 1001 is passed as the request code, with the page as the activity that starts the
        // permission screen.
        RequestPermissioner.startRequest(Manifest.permission.RECORD_AUDIO, 1001, object : IPermissionGrantedResult {
            override fun onGranted() {
                answer = "granted"
            }

            override fun onRefused() {
                answer = "refused"
            }
        }, page)

        // The intent startRequest sent from the page; building the screen with it gives the screen
        // the same extras.
        val intent = shadowOf(page).nextStartedActivity
        val screen = Robolectric.buildActivity(PermissionProxy::class.java, intent).setup().get()
        // The screen asks the system as it starts, so its request is already recorded once setup
        // returns.
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        // Reports a denial with the screen's own request code and permissions, as the system
        // would.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals("refused", answer)
        assertEquals(true, screen.isFinishing)
    }
}
