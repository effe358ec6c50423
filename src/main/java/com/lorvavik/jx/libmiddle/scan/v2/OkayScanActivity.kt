/*
 * Runs a camera QR scanner and can also decode a QR code from a picked photo, passing any decoded
 * text to ScanResultHandler. Live scans arrive through the ZBarView delegate. The photo path goes
 * through a storage permission request, image picking, bitmap decoding, optional upscaling, a
 * color-matrix filter and a reflective ZBar decode. A loading indicator is shown before a photo is
 * decoded and hidden on failure or when ScanResultHandler reports completion. The activity
 * registers on AppBus in onCreate and unregisters in onDestroy, and Otto events sent on that bus
 * can close it or queue a join-class request for the next bind event.
 */
package com.lorvavik.jx.libmiddle.scan.v2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zbar.ZBarView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvavik.jx.core.widget.dialog.SimpleLoading
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.phone.common.mediaoffer.MediaOffer
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.libmiddle.common.utils.AppBus
import com.lorvavik.jx.libmiddle.eventdata.BindChildEvent
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.squareup.otto.Subscribe

import net.sourceforge.zbar.Image

import yzx.util.permission.OkayPermission
import yzx.util.permission.OkayPermissionResult

class OkayScanActivity : OkayBaseActivity() {

    /**
     * Set to 1 only by a type-12 event, and reset to 0 once the join-class request has been sent.
     */
    var specialType = 0
    var joinClassCode: String = ""

    companion object {
        var lastActivity: Activity? = null

        /**
         * Records the caller in the static lastActivity before starting this screen.
         */
        fun launch(activity: Activity) {
            lastActivity = activity
            val intent = Intent(activity, OkayScanActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Otto delivers each BusEventMineData to both this handler and handleCloseActivity, so one
     * event may match either type check.
     */
    @Subscribe
    fun onReBindChildEvent(event: BusEventMineData) {
        if (10 == event.type) {
            finish()
        } else if (12 == event.type) {
            // Type 12 does not close the screen; it stores arg1 so that the next BindChildEvent
            // sends a join-class request instead of finishing right away.
            specialType = 1
            joinClassCode = event.arg1
        }
    }

    @Subscribe
    fun onNewBindChildEvent(event: BindChildEvent) {
        // With a pending code, the screen finishes only in the request's callback. Resetting
        // specialType means a later bind event takes the plain finish branch.
        if (specialType == 1 && !TextUtils.isEmpty(joinClassCode)) {
            OpenScanUtil.requestJoinClass(this, joinClassCode) {
                finish()
            }
            specialType = 0
        } else {
            finish()
        }
    }

    @Subscribe
    fun handleCloseActivity(event: BusEventMineData) {
        if (13 == event.type) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_okay_scan)
        AppBus.getInstance().register(this)

        val titleLayout = findViewById<CommonTitleLayout>(R.id.titleLayout)
        titleLayout.apply {
            uiInfo.title = "扫一扫"
            uiInfo.showBackArrow = true
            uiInfo.backArrowPressed = { finish() }
            uiInfo.showLine = true
            notifyUIChanged()
        }

        val scanView = findViewById<ZBarView>(R.id.scanView)
        scanView.setDelegate(object : QRCodeView.Delegate{
            // Work is posted to the UI thread so that the view change, toast and handler call run
            // there; a null result hides the loading indicator and shows a failure toast.
            override fun onScanQRCodeSuccess(result: String?) {
                try {
                    runOnUiThread {
                        if(result==null){
                            findViewById<SimpleLoading>(R.id.iv_loading).visibility = View.GONE
                            ToastUtils.show("无法识别二维码")
                        } else {
                            ScanResultHandler.handle(this@OkayScanActivity, result, scanView)
                        }
                    }
                }catch (e: Exception){

                }
            }

            override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

            }

            override fun onScanQRCodeOpenCameraError() {
                finish()
            }

        })
        findViewById<TextView>(R.id.tv_photo).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View
                                 ?) {
                OkayPermission.requestPermission(this@OkayScanActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, object : OkayPermissionResult{
                        override fun onGranted() {
                            MediaOffer.requestImage(this@OkayScanActivity) { file ->
                                if (file == null || file.absolutePath.length == 0) return@requestImage

                                //图片高度超过1200时交给Glide加载
                                runOnUiThread {
                                    findViewById<SimpleLoading>(R.id.iv_loading).visibility = View.VISIBLE
                                }
                                val bitmap:Bitmap? = BitmapFactory.decodeFile(file.absolutePath)
                                // A file that cannot be decoded goes straight to the failure
                                // branch of handleBitmapResult.
                                if (bitmap == null) { handleBitmapResult(null, 0); return@requestImage }
                                if (bitmap.height > 1200) {
                                    Glide.with(this@OkayScanActivity)
                                            .asBitmap()//强制Glide返回一个Bitmap对象
                                            .load(file.absolutePath)
                                            .into(object : SimpleTarget<Bitmap>() {
                                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                    // The height passed is the original decode's height,
                                                    // not the Glide resource's height.
                                                    handleBitmapResult(resource, bitmap.height)
                                                }
                                            })
                                }else{
                                    handleBitmapResult(transformBitmap(bitmap), bitmap.height)//缩放图片短边至1200
                                }
                            }
                        }

                        override fun onRefused() {
                            OpenScanUtil.showStoragePermissionDisableNotice(this@OkayScanActivity)

                        }

                    })
                // A new listener is added on each tap; it hides the loading indicator when
                // ScanResultHandler signals completion.
                ScanResultHandler.addLoadingEndListener(object : ScanResultHandler.LoadingEndListener{
                    override fun complete() {
                        runOnUiThread {
                            findViewById<SimpleLoading>(R.id.iv_loading).visibility = View.GONE
                        }
                    }

                })
            }

        })
    }

    /**
     * The decode runs on the calling thread, and only the UI update is posted; the height argument
     * is not read here.
     */
    private fun handleBitmapResult(resource: Bitmap?,height:Int) {
        val result = if(resource == null) null else invokeGetScanresult(resource)
        runOnUiThread {
            if(result==null){
                findViewById<SimpleLoading>(R.id.iv_loading).visibility = View.GONE
                ToastUtils.show("无法识别二维码")
            } else {
                ScanResultHandler.handle(this@OkayScanActivity, result, findViewById<ZBarView>(R.id.scanView))
            }
        }

    }

    override fun onStart() {
        super.onStart()
        findViewById<ZBarView>(R.id.scanView).startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        findViewById<ZBarView>(R.id.scanView).startSpotAndShowRect() // 显示扫描框
    }

    override fun onStop() {
        super.onStop()
        findViewById<ZBarView>(R.id.scanView).stopCamera() // 关闭摄像头预览，并且隐藏扫描框
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ZBarView>(R.id.scanView).onDestroy() // 销毁二维码扫描控件
        AppBus.getInstance().unregister(this)
    }

    fun invokeGetScanresult(resource: Bitmap):String?{
        try {
            // The filtered copy is drawn into a new ARGB_8888 bitmap of the same size, so the
            // source bitmap is left unchanged.
            val bmp2 = Bitmap.createBitmap(resource.width, resource.height, Bitmap.Config.ARGB_8888)
            for(i in 0..2) {
                sharpening(resource, bmp2)
            }
            // The ARGB pixel ints are wrapped as a ZBar "RGB4" image and then converted to "Y800"
            // before being handed to processData.
            val scanner = Image(bmp2.width, bmp2.height, "RGB4")
            val pixels = IntArray(bmp2.width * bmp2.height)
            bmp2.getPixels(pixels, 0, bmp2.width, 0, 0, bmp2.width, bmp2.height)
            scanner.setData(pixels)
            // processData is not public on ZBarView, so it is called via reflection
            val processRaw = findViewById<ZBarView>(R.id.scanView)::class.java.getDeclaredMethod("processData", Image::class.java)
            processRaw.isAccessible = true
            val result = processRaw.invoke(findViewById<ZBarView>(R.id.scanView), scanner.convert("Y800"))
            // A non-String return, or any exception such as a missing method, yields null, which
            // callers treat as unrecognised.
            return result as? String
        }catch (e:Exception){
            e.printStackTrace()
            return null
        }
    }

    private fun transformBitmap(bitmap: Bitmap): Bitmap {
        // Images whose shorter side is already above 1200 are returned as they are; smaller ones
        // are scaled up. For example, 600x800 gives a scale of 2.0 and becomes 1200x1600.
        return if (bitmap.width.coerceAtMost(bitmap.height) > 1200) {
            bitmap
        }else{
            //Scale so that the shorter side becomes 1200
            val scale = 1200 / bitmap.width.coerceAtMost(bitmap.height).toFloat()
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(),
                    (bitmap.height * scale).toInt(), true)
        }
    }

    private fun sharpening(mBitmap:Bitmap,bMap : Bitmap) {
        // In ColorMatrix's 4x5 row layout, each of R, G and B is multiplied by 1.9 and offset by
        // -130, while alpha is kept. For example, 100 becomes 60 and 200 becomes 250, with results
        // clamped to 0..255.
        val customfeather_matrix = floatArrayOf(1.9f, 0f, 0f, 0f, -130f, 0f, 1.9f, 0f, 0f, -130f, 0f, 0f, 1.9f, 0f, -130f, 0f, 0f, 0f, 1f, 0f)
        val filter = ColorMatrixColorFilter(customfeather_matrix)
        val canvas = Canvas(bMap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.colorFilter = filter
        // The source is drawn at the origin, so it fills the same-sized target bitmap.
        canvas.drawBitmap(mBitmap, 0f, 0f, paint)
    }
}
