/*
 * Drives MobileActivity, opened with a "cate" extra, through the photo picker's camera flow.
 * Before each test the picker's ImageState is replaced with one that records the images it is
 * handed or the cancel, and FileProvider's static path cache is emptied. openCamera grants the
 * given permissions before setup; returnPhoto writes a PNG into the picker's take-image file,
 * delivers RESULT_OK for the camera request, and idles the main looper until images arrive. The
 * tests cover a granted camera, a denied camera prompt, and the screen being recreated while the
 * camera is open.
 */
package com.lorvavik.photopicker.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.lorvavik.photopicker.PickerImagePicker
import com.lorvavik.photopicker.PickerPhotoPicker
import com.lorvavik.photopicker.bean.PickerImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Taking a photo through the picker: with storage and camera allowed the camera app is asked for a
 * picture, and the photo it took comes back to the caller's ImageState with its pixel size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerProxyActivityTest {

    /**
     * Stays null until the ImageState is handed images; returnPhoto's wait loop ends once it is
     * set.
     */
    private var received: List<PickerImageItem>? = null
    /**
     * Set only by cancelTakePhoto, which the picker calls when no photo is taken.
     */
    private var cancelled = false

    @Before
    fun forgetEarlierTestsStoragePaths() {
        // the file provider keeps the storage folders it first saw, and each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Set in @Before, so the recorder writes into this test instance's fields, which start as
        // null and false.
        PickerPhotoPicker.setImageState(object : PickerPhotoPicker.ImageState {
            override fun getImages(images: List<PickerImageItem>) {
                // Copied into a new ArrayList, so the test checks the images as they were handed
                // over even if the picker later changes its own list.
                received = ArrayList(images)
            }

            override fun cancelTakePhoto() {
                cancelled = true
            }

            override fun cancelSelectPic() {}
        })
    }

    private fun openCamera(vararg granted: String) =
        Robolectric.buildActivity(MobileActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MobileActivity::class.java).putExtra("cate", 4001)).also {
            // The grant runs inside also, before setup(), so the permissions are already in place
            // when the activity's onCreate checks them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*granted)
        }.setup()

    // the camera app writes its picture into the file it was given, and the picker handles it
    private fun returnPhoto(activity: Activity, cameraRequest: Intent): File {
        val file = PickerImagePicker.getInstance().takeImageFile
        // A 40 by 30 image, so the reported width and height can be told apart and checked against
        // 40 and 30.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file)
        shadowOf(activity).receiveResult(cameraRequest, Activity.RESULT_OK, null)
        // Idles and sleeps in turn for up to 100 rounds of 20 ms, about two seconds, stopping once
        // images arrive; on timeout received stays null and the caller's !! fails the test.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (received != null) break
            Thread.sleep(20)
        }
        return file
    }

    @Test
    fun takenPhotoIsHandedToTheImageStateWithItsSize() {
        val activity = openCamera(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).get()
        // The camera request the activity started for a result; its intent is what returnPhoto
        // answers.
        val cameraRequest = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraRequest.intent.action)

        val file = returnPhoto(activity, cameraRequest.intent)
        val images = received!!
        assertEquals(1, images.size)
        assertEquals(file.absolutePath, images[0].path)
        assertEquals(40, images[0].width)
        assertEquals(30, images[0].height)
        // Once it has handed over the photo, the proxy activity finishes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedCameraTellsTheImageStateThatNoPhotoWasTaken() {
        val activity = openCamera(Manifest.permission.WRITE_EXTERNAL_STORAGE).get()
        // Only storage is granted, so the activity asks for the camera, using request code 2; the
        // test answers with that same code.
        assertEquals(2, shadowOf(activity).lastRequestedPermission.requestCode)
        // the user denies the camera prompt
        activity.onRequestPermissionsResult(2, arrayOf(Manifest.permission.CAMERA),
            intArrayOf(PackageManager.PERMISSION_DENIED))

        assertTrue(cancelled)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun screenRecreatedWhileTheCameraIsOpenKeepsWaitingForThatPhoto() {
        val controller = openCamera(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val cameraRequest = shadowOf(controller.get()).nextStartedActivityForResult
        // the device is rotated while the camera app is in front
        controller.recreate()
        val activity = controller.get()
        // After recreation no second camera request is started, so the new instance waits for the
        // result of the first request, and that result is delivered to it.
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        val file = returnPhoto(activity, cameraRequest.intent)
        assertEquals(file.absolutePath, received!![0].path)
    }
}
