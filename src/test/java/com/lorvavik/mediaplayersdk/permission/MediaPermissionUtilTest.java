/*
 * Tests run under Robolectric with a plain Application, checking how the permission helper and its
 * screen handle the microphone permission. The first test removes RECORD_AUDIO from the package's
 * requested list so the helper finds it not held. It then follows the Intent the helper started
 * into PermissionCheckActivity and checks that the screen asks the system for exactly that
 * permission. The other two tests build the screen directly from an Intent carrying the permission
 * list, plus a result receiver in the last test. They read the request code the screen used and
 * feed back a denial or a grant by calling onRequestPermissionsResult themselves.
 */
package com.lorvavik.mediaplayersdk.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * A missing permission opens the permission screen, which asks the system for it, tells the caller
 * the answer and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPermissionUtilTest {

    /**
     * A single-element array, passed both as the requested list and as the answered permissions;
     * its first element is the one filtered out of the manifest below.
     */
    private final String[] audio = {Manifest.permission.RECORD_AUDIO};

    @Test
    public void missingPermissionOpensThePermissionScreenWhichRequestsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The package holds every permission but the microphone (Robolectric's package manager
        // counts each one the manifest asks for as held).
        android.content.pm.PackageInfo info = Shadows.shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName());
        // Rebuilding the array without RECORD_AUDIO is what makes the permission count as not
        // held; every other requested permission stays in place.
        info.requestedPermissions = java.util.Arrays.stream(info.requestedPermissions)
                .filter(p -> !audio[0].equals(p)).toArray(String[]::new);
        // The callback ignores its arguments; this test only needs a receiver object to hand to
        // the helper.
        MediaPermissionResultReceiver receiver = new MediaPermissionResultReceiver((code, data) -> { });

        // The test expects false here, and the next lines check that a start of the permission
        // screen was recorded instead.
        assertFalse(MediaPermissionUtil.checkPermisstion(activity, audio, receiver));

        // getNextStartedActivity takes the Intent Robolectric recorded from startActivity on this
        // activity, which is the one the helper issued.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from that same Intent, so it receives the helper's extras; setup()
        // drives it through create, start and resume before the request is read.
        PermissionCheckActivity screen = Robolectric.buildActivity(PermissionCheckActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(audio, request.requestedPermissions);
    }

    @Test
    public void answeringThePermissionDialogClosesThePermissionScreen() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(MediaPermissionUtil.PERMISSION_LIST, audio);
        PermissionCheckActivity screen = Robolectric.buildActivity(PermissionCheckActivity.class, intent).setup().get();
        // The code is taken from the recorded request so the simulated answer carries the same
        // code the screen chose.
        int requestCode = Shadows.shadowOf(screen).getLastRequestedPermission().requestCode;

        // No dialog appears under Robolectric, so the test delivers the system's answer by calling
        // the callback directly.
        screen.onRequestPermissionsResult(requestCode, audio, new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCallerIsToldThatThePermissionWasGranted() {
        // The start value differs from RESULT_OK (-1), so the assertion fails if the callback
        // never runs.
        int[] told = {Integer.MIN_VALUE};
        MediaPermissionResultReceiver receiver = new MediaPermissionResultReceiver((code, data) -> told[0] = code);
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(MediaPermissionUtil.PERMISSION_LIST, audio)
                .putExtra(MediaPermissionUtil.PERMISSION_RESULT_RECEIVER, receiver);
        PermissionCheckActivity screen = Robolectric.buildActivity(PermissionCheckActivity.class, intent).setup().get();
        int requestCode = Shadows.shadowOf(screen).getLastRequestedPermission().requestCode;

        screen.onRequestPermissionsResult(requestCode, audio, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs whatever was posted to the main looper, so a result delivered there has arrived
        // before told[0] is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, told[0]);
    }
}
