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

    @Before
    fun forgetEarlierTestsStoragePaths() {
        // the file provider keeps the storage folders it first saw, and each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun takenPhotoIsHandedToTheImageStateWithItsSize() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        var received: List<PickerImageItem>? = null
        PickerPhotoPicker.setImageState(object : PickerPhotoPicker.ImageState {
            override fun getImages(images: List<PickerImageItem>) {
                received = ArrayList(images)
            }

            override fun cancelTakePhoto() {}

            override fun cancelSelectPic() {}
        })

        val intent = Intent(app, MobileActivity::class.java).putExtra("cate", 4001)
        val controller = Robolectric.buildActivity(MobileActivity::class.java, intent).setup()
        val activity = controller.get()
        val cameraRequest = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraRequest.intent.action)

        // the camera app writes its picture into the file it was given
        val file = PickerImagePicker.getInstance().takeImageFile
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file)
        shadowOf(activity).receiveResult(cameraRequest.intent, Activity.RESULT_OK, null)

        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (received != null) break
            Thread.sleep(20)
        }
        val images = received!!
        assertEquals(1, images.size)
        assertEquals(file.absolutePath, images[0].path)
        assertEquals(40, images[0].width)
        assertEquals(30, images[0].height)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedCameraTellsTheImageStateThatNoPhotoWasTaken() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        var cancelled = false
        PickerPhotoPicker.setImageState(object : PickerPhotoPicker.ImageState {
            override fun getImages(images: List<PickerImageItem>) {}

            override fun cancelTakePhoto() {
                cancelled = true
            }

            override fun cancelSelectPic() {}
        })

        val intent = Intent(app, MobileActivity::class.java).putExtra("cate", 4001)
        val activity = Robolectric.buildActivity(MobileActivity::class.java, intent).setup().get()
        assertEquals(2, shadowOf(activity).lastRequestedPermission.requestCode)
        // the user denies the camera prompt
        activity.onRequestPermissionsResult(2, arrayOf(Manifest.permission.CAMERA),
            intArrayOf(PackageManager.PERMISSION_DENIED))

        assertTrue(cancelled)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun screenRecreatedWhileTheCameraIsOpenKeepsWaitingForThatPhoto() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        var received: List<PickerImageItem>? = null
        PickerPhotoPicker.setImageState(object : PickerPhotoPicker.ImageState {
            override fun getImages(images: List<PickerImageItem>) {
                received = ArrayList(images)
            }

            override fun cancelTakePhoto() {}

            override fun cancelSelectPic() {}
        })

        val intent = Intent(app, MobileActivity::class.java).putExtra("cate", 4001)
        val controller = Robolectric.buildActivity(MobileActivity::class.java, intent).setup()
        val cameraRequest = shadowOf(controller.get()).nextStartedActivityForResult
        // the device is rotated while the camera app is in front
        controller.recreate()
        val activity = controller.get()
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        val file = PickerImagePicker.getInstance().takeImageFile
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file)
        shadowOf(activity).receiveResult(cameraRequest.intent, Activity.RESULT_OK, null)

        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (received != null) break
            Thread.sleep(20)
        }
        assertEquals(file.absolutePath, received!![0].path)
    }
}
