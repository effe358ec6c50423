/*
 * Gets one picture as a file. request adds a headless ResultFragment that starts the gallery or
 * camera intent, and the result comes back through finish. The handler then copies the chosen
 * content, or saves the returned bitmap, into the app cache. Every failure, cancel or missing app
 * ends in callback(null).
 */
package com.lorvavik.phone.common.mediaoffer

import android.app.Activity
import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import java.io.File

/**
 * 从相册或相机获取图片文件；取消或失败时回调null
 */
object MediaOffer {

    private const val TAG_FRAGMENT = "com.lorvavik.phone.common.mediaoffer.MediaOffer"

    /**
     * 从相册选择一张图片
     */
    fun requestImage(activity: Activity, callback: (File?) -> Unit) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        request(activity, intent) { data ->
            val uri = data?.data
            // The copy runs synchronously on the main thread before callback is called.
            callback(uri?.let { copyToFile(activity, it) })
        }
    }

    /**
     * 用相机拍一张照片
     */
    fun requestCamera(activity: Activity, callback: (File?) -> Unit) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        request(activity, intent) { data ->
            @Suppress("DEPRECATION")
            val bitmap = data?.extras?.get("data") as? Bitmap
            callback(bitmap?.let { saveBitmap(activity, it) })
        }
    }

    private fun request(activity: Activity, intent: Intent, onResult: (Intent?) -> Unit) {
        val fragment = ResultFragment()
        fragment.intent = intent
        fragment.onResult = onResult
        @Suppress("DEPRECATION")
        activity.fragmentManager.beginTransaction().add(fragment, TAG_FRAGMENT).commitAllowingStateLoss()
    }

    private fun newFile(activity: Activity, suffix: String): File {
        // Uses the internal cache when external cache is unavailable; each file is named by the
        // current millisecond.
        val dir = File(activity.externalCacheDir ?: activity.cacheDir, "media_offer")
        dir.mkdirs()
        return File(dir, "${System.currentTimeMillis()}$suffix")
    }

    private fun copyToFile(activity: Activity, uri: Uri): File? = runCatching {
        val file = newFile(activity, ".jpg")
        // A null stream throws at !!, and runCatching turns that, or any IO error, into null.
        activity.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        file
    }.getOrNull()

    private fun saveBitmap(activity: Activity, bitmap: Bitmap): File? = runCatching {
        val file = newFile(activity, ".jpg")
        // Compressed as JPEG at quality 90; any write error gives null.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file
    }.getOrNull()

    /**
     * 无界面的Fragment，启动选择页面并接收其结果
     */
    @Suppress("DEPRECATION")
    class ResultFragment : Fragment() {
        internal var intent: Intent? = null
        internal var onResult: ((Intent?) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Retained so that the fragment and its callback survive a configuration change while
            // the other app is open.
            retainInstance = true
            val intent = intent
            // A fragment recreated by the system has none of its fields, so it finds no intent and
            // removes itself at once.
            if (intent == null) {
                finish(null)
                return
            }
            try {
                startActivityForResult(intent, REQUEST_CODE)
            } catch (e: ActivityNotFoundException) {
                finish(null)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Other request codes are ignored; a cancel or error result sends null.
            if (requestCode == REQUEST_CODE) {
                finish(if (resultCode == Activity.RESULT_OK) data else null)
            }
        }

        private fun finish(data: Intent?) {
            val callback = onResult
            // Cleared before invoking, so the callback runs at most once even if finish is reached
            // twice.
            onResult = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            callback?.invoke(data)
        }

        companion object {
            private const val REQUEST_CODE = 0x4D4F
        }
    }
}
