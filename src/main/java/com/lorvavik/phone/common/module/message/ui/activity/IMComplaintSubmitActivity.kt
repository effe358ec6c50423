/*
 * Collects the complaint text and up to three screenshots, then submits them. Each picked picture
 * becomes an adapter item, which is compressed and then uploaded in lifecycleScope coroutines.
 * compressImage fills dataCompressed or sets isFail, and uploadImageByStorage blocks until the
 * storage callback has updated the item. On submit, only items in State.UPLOADED are joined into a
 * comma-separated list and sent with the typed text while the loading view is shown. The item
 * objects are the state shared by the grid, the retry handler and this work.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.util.ArrayMap
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.mediaoffer.MediaOffer
import com.lorvavik.phone.common.module.message.adapter.ImageSelectUploadAdapter
import com.lorvavik.phone.common.module.message.adapter.ItemData
import com.lorvavik.phone.common.module.message.adapter.State
import com.lorvavik.phone.common.module.message.databinding.ActivityImSubmitComplaintBinding
import com.lorvavik.phone.common.module.message.utlis.UserInfoHelp
import com.lorvavik.sdk.smartstorage.callback.UploadCallback
import com.lorvavik.sdk.smartstorage.model.OSSCResult
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest
import com.wonderkiln.camerakit.PhotoCorrector
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * 私信投诉：填写投诉内容、附上截图后提交。截图选中后先压缩再上传，提交时带上已上传的截图。
 */
class IMComplaintSubmitActivity : AppCompatActivity() {

    companion object {
        /**
         * Caps the adapter's picture count and sets the grid's column count, so all pictures fit
         * in one row.
         */
        private const val MAX_PIC_COUNT = 3

        /** Longest side, in pixels, a screenshot keeps after compression. */
        private const val MAX_PIC_SIDE = 1920

        fun openThis(
            activity: Activity,
            requestCode: Int,
            complainer: String?,
            complainerId: String?,
            beComplainer: String?,
            beComplainerId: String?,
            reasonContent: String,
            reasonId: String
        ) {
            activity.startActivityForResult(Intent(activity, IMComplaintSubmitActivity::class.java).apply {
                putExtra("complainer", complainer)
                putExtra("complainerId", complainerId)
                putExtra("beComplainer", beComplainer)
                putExtra("beComplainerId", beComplainerId)
                putExtra("reasonContent", reasonContent)
                putExtra("reasonId", reasonId)
            }, requestCode)
        }
    }

    /**
     * Filled from the intent extras in onCreate; each one is null when its extra is missing.
     */
    internal var complainer: String? = null
    internal var complainerId: String? = null
    internal var beComplainer: String? = null
    internal var beComplainerId: String? = null
    internal var reasonContent: String? = null
    internal var reasonId: String? = null

    private lateinit var binding: ActivityImSubmitComplaintBinding

    internal val adapter = ImageSelectUploadAdapter(MAX_PIC_COUNT)

    private val storageClient by lazy(IMComplaintSubmitActivityOkaySmartStorageClientClosure2)

    /**
     * Wraps this activity on first use; getDefault()!! throws if no default Gloading has been set
     * up.
     */
    private val loadingHolder by lazy { Gloading.getDefault()!!.wrap(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImSubmitComplaintBinding.inflate(layoutInflater)
        setContentView(binding.root)

        complainer = intent.getStringExtra("complainer")
        complainerId = intent.getStringExtra("complainerId")
        beComplainer = intent.getStringExtra("beComplainer")
        beComplainerId = intent.getStringExtra("beComplainerId")
        reasonContent = intent.getStringExtra("reasonContent")
        reasonId = intent.getStringExtra("reasonId")

        initView()
        initListener()
    }

    private fun initView() {
        binding.titleLayout.changeUI(IMComplaintSubmitActivityInitViewInlinedApplyLambda1(this))
        binding.liBeComplainer.setRightText(beComplainer ?: "")
        binding.liReason.setRightText(reasonContent ?: "")

        binding.rvPic.layoutManager = GridLayoutManager(this, MAX_PIC_COUNT)
        binding.rvPic.adapter = adapter
        // Adds the adapter's empty item at the end of the grid before any picture is chosen.
        adapter.addEmptyToLast()
    }

    private fun initListener() {
        binding.etContent.setOnTouchListener(IMComplaintSubmitActivityInitListenerClosure2x2(binding))

        adapter.onSelectImageClick = {
            MediaOffer.requestImage(this) { file ->
                if (file != null) {
                    // filePath is set before compression because compressImage reads it with !!. A
                    // null file from the picker adds nothing.
                    val itemData = adapter.addNewImage(Uri.fromFile(file))
                    itemData.filePath = file.path
                    doCompressImage(itemData)
                }
            }
        }
        // A picture that was never compressed starts over; one compressed but not uploaded is
        // uploaded again.
        adapter.onRetryUploadImageClick = { itemData ->
            if (itemData.dataCompressed == null) doCompressImage(itemData) else doUploadImage(itemData)
        }

        binding.btnSubmit.clickJitter { doSubmit() }
    }

    private fun doCompressImage(itemData: ItemData) {
        // Launched in lifecycleScope, so the work is cancelled when the activity is destroyed.
        lifecycleScope.launch { IMComplaintSubmitActivityDoCompressImageClosure(this@IMComplaintSubmitActivity, itemData).run() }
    }

    internal fun doUploadImage(itemData: ItemData) {
        lifecycleScope.launch { IMComplaintSubmitActivityDoUploadImageClosure(this@IMComplaintSubmitActivity, itemData).run() }
    }

    /**
     * Decodes the picture at most [MAX_PIC_SIDE] on its longest side, turns it upright by its EXIF
     * data and keeps it as JPEG bytes; a picture that cannot be read marks the item failed.
     */
    internal fun compressImage(itemData: ItemData) {
        try {
            val path = itemData.filePath!!
            // This first decode reads only the picture's size and allocates no pixels.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sampleSize = 1
            // Doubles the sample size until the longest side fits. For a 4000x3000 picture, 4000/2
            // = 2000 is still over 1920, so the loop stops at 4 and decodes about 1000x750. An
            // unreadable file reports -1 sizes and keeps a sample size of 1.
            while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_PIC_SIDE) {
                sampleSize *= 2
            }
            // A null decode throws on !! and lands in the catch, which marks the item failed.
            val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })!!

            val matrix = Matrix()
            // The matrix starts as the identity; createBitmap applies whatever transform the
            // listener has put into it, with filtering on.
            PhotoCorrector.newInstance(path).setListener(IMComplaintSubmitActivityCompressImageClosure(matrix)).start()
            val upright = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)

            itemData.dataCompressed = ByteArrayOutputStream().use {
                // JPEG at quality 80. These bytes are what the upload later sends.
                upright.compress(Bitmap.CompressFormat.JPEG, 80, it)
                it.toByteArray()
            }
        } catch (e: Exception) {
            // Any failure, including a missing filePath, leaves dataCompressed unset, so a retry
            // compresses again.
            e.printStackTrace()
            itemData.isFail = true
        }
    }

    /**
     * Uploads the compressed bytes and waits for the storage client's answer, which the callback
     * writes into the item; call it off the main thread.
     */
    internal fun uploadImageByStorage(itemData: ItemData) {
        // Counted down by whichever callback fires; the await at the end blocks the calling thread
        // until then.
        val answered = CountDownLatch(1)
        val callback = IMComplaintSubmitActivityUploadImageByStorageUploadCallbackClosure(itemData)
        // Identity headers for the logged-in student or parent, each turned into a string.
        val uploadParams = ArrayMap<String, String?>().apply {
            put("uid", UserInfoHelp.getStudentOrParentUid().toString())
            put("studentId", UserInfoHelp.getStudentId().toString())
            put("token", UserInfoHelp.getStudentOrParentToken())
            put("role", UserInfoHelp.currentRoleToHttpSymbol().toString())
        }
        // The bytes come from dataCompressed, so compression must have finished; tag carries the
        // item with the request.
        storageClient.uploadFile(
            OkayUploadRequest.Builder()
                .baseUrl(OkayUrls.getUploadFileHost())
                .addHeaders(uploadParams)
                .addCode(-1)
                .addData(itemData.dataCompressed)
                .addSuffix("jpg")
                .tag(itemData)
                .addUploadCallback(object : UploadCallback<OSSCResult> by callback {
                    // Success and failure go to callback, which writes into the item, before the
                    // latch is released. The item is therefore up to date by the time
                    // uploadImageByStorage returns.
                    override fun onSuccess(dataList: List<OSSCResult>?) {
                        callback.onSuccess(dataList)
                        answered.countDown()
                    }

                    override fun onFailure(dataList: List<OSSCResult>?) {
                        callback.onFailure(dataList)
                        answered.countDown()
                    }

                    // Cancellation never reaches callback; the item is only marked failed.
                    override fun onCancel() {
                        itemData.isFail = true
                        answered.countDown()
                    }
                })
                .build()
        )
        answered.await()
    }

    internal fun doSubmit() {
        loadingHolder.showLoading()
        // Only items that finished uploading are sent; failed or pending ones are left out. With
        // none, the string is empty.
        val comScreenShots = adapter.dataFilterOf(State.UPLOADED)
            .joinToString(",", transform = IMComplaintSubmitActivityDoSubmitComScreenShotsClosure)
        // Read on the main thread before the coroutine starts.
        val content = binding.etContent.text.toString()
        lifecycleScope.launch {
            IMComplaintSubmitActivityDoSubmitClosure2(
                this@IMComplaintSubmitActivity,
                AtomicReference(comScreenShots),
                AtomicReference(content)
            ).run()
        }
    }

    /**
     * Ends the loading view that doSubmit showed.
     */
    internal fun showLoadSuccess() {
        loadingHolder.showLoadSuccess()
    }
}
