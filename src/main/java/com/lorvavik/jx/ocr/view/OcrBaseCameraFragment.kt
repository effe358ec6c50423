/*
 * Base fragment for the OCR camera pages hosted by OcrCameraActivity. The host reference is set in
 * onCreatedPreloadForViewPager and cleared in onDestroyView. Between those calls the public
 * helpers forward to the host; outside that window they become no-ops or return null, 0 or false.
 * Subclasses supply the abstract hooks for camera open, capture, pause and recover, reset and
 * close handling.
 */
package com.lorvavik.jx.ocr.view

import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View

import androidx.annotation.CallSuper

import com.lorvavik.jx.ocr.util.Guide
import com.lorvavik.jx.ocr.util.OcrLifecycleResourceProvider
import com.lorvavik.jx.ocr.work.OcrTask
import com.lorvavik.phone.common.bridge.internal.toast
import com.lorvavik.phone.common.bridge.ui.base.OkayBasePageFragment
import com.wonderkiln.camerakit.CameraKitImage
import com.wonderkiln.camerakit.CameraView

import java.io.File

abstract class OcrBaseCameraFragment : OkayBasePageFragment() {

    /**
     * The UI state codes run from 0 to 5, and none of them is read in this class.
     */
    companion object {
        const val UI_STATE_NONE = 0

        const val UI_STATE_CAMERA = 1

        const val UI_STATE_TAKE_WAIT = 2

        const val UI_STATE_PREVIEW = 3

        const val UI_STATE_SUBMIT_SUCCESS = 4

        const val UI_STATE_RESULT = 5

        const val TITLE_JK_INSTRUCTION = "教空指令"

        const val TITLE_CLAP = "随手拍"

        // Taken from the companion object's own class
        val TAG: String = this::class.java.simpleName
    }

    /**
     * This is null before onCreatedPreloadForViewPager runs, after onDestroyView, and whenever the
     * activity is not an OcrCameraActivity.
     */
    private var mCameraHost: OcrCameraActivity? = null

    override fun onCreatedPreloadForViewPager(savedInstanceState: Bundle?) {
        // The safe cast yields null instead of throwing, so this fragment runs headless under any
        // other activity.
        mCameraHost = lifecycleActivity as? OcrCameraActivity
    }

    override fun onResume() {
        super.onResume()
    }

    abstract fun supportReuseCamera(): Boolean
    abstract fun onReuseCameraWhenSwitchPager(cameraView: CameraView)
    abstract fun onTakePicture(image: CameraKitImage)
    abstract fun onCameraViewLayoutChanged(cameraView: CameraView)
    abstract fun onCameraOpen(cameraView: CameraView)
    abstract fun onAllowTakePicture(): Boolean
    abstract fun onAllowPauseCamera(): Boolean
    abstract fun onPauseCamera()
    abstract fun onAllowRecoverCamera(): Boolean
    abstract fun onRecoverCamera()
    abstract fun reset()
    abstract fun onInterceptHideEntryAction(): Boolean
    abstract fun onClosePressed(): Boolean

    open fun onAllowClickTitle(): Boolean {
        return true
    }

    open fun onImageChoose(bitmap: Bitmap) {

    }

    /**
     * The default returns false, so a subclass must override this to act on preview frame data.
     */
    open fun onUpdateCameraPreviewFrameDataAfterOpened(data: ByteArray, camera: Camera): Boolean {
        return false
    }

    @CallSuper
    open fun onDispatchKeyEvent(event: KeyEvent?): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the activity reference here stops the fragment from holding it once the view is
        // gone.
        mCameraHost = null
    }

    /**
     * The Unit? result is null when no host is attached, which shows that the call was skipped.
     */
    fun showEditingTitle(show: Boolean, block: (() -> Unit)? = null): Unit? {
        return mCameraHost?.showEditingTitle(show, block)
    }

    fun cameraBottomButtonsContainerVisibility(visibility: Boolean): Unit? {
        return mCameraHost?.cameraBottomButtonsContainerVisibility(visibility)
    }

    /**
     * An already running camera is closed before the restart. The -1 defaults pass to the host
     * unchanged.
     */
    fun startCameraFullScreen(captureMaxWidth: Int = -1, captureMaxHeight: Int = -1) {
        if (mCameraHost?.isCameraStarted == true) {
            mCameraHost?.closeCamera()
        }
        mCameraHost?.startCameraFullScreen(captureMaxWidth, captureMaxHeight)
    }

    fun getCameraViewWidth(): Int {
        // This returns 0 when no host is attached, as getCameraViewHeight does.
        return mCameraHost?.cameraViewWidth ?: 0
    }

    fun getCameraViewHeight(): Int {
        return mCameraHost?.cameraViewHeight ?: 0
    }

    fun allowOpenCamera(): Boolean {
        return mCameraHost?.allowOpenCamera() ?: false
    }

    fun startCameraRatio(widthWeight: Int, heightWeight: Int, captureMaxWidth: Int = -1, captureMaxHeight: Int = -1) {
        if (mCameraHost?.isCameraStarted == true) {
            mCameraHost?.closeCamera()
        }
        mCameraHost?.startCameraRatio(widthWeight, heightWeight, captureMaxWidth, captureMaxHeight)
    }

    fun isCameraStarted(): Boolean {
        return mCameraHost?.isCameraStarted ?: false
    }

    fun stopCamera() {
        mCameraHost?.closeCamera()
    }

    /**
     * The host is captured once by also, so a posted block still uses that activity even if
     * mCameraHost is cleared before it runs. hasDetachedActivity is checked when the block runs,
     * not when it is posted, so a detach in between suppresses it.
     */
    fun runOnUiThreadWithCameraHost(run: (OcrCameraActivity) -> Unit) {
        mCameraHost?.also {
            if (Looper.getMainLooper().thread === Thread.currentThread()) {
                if (!hasDetachedActivity) {
                    run.invoke(it)
                }
            } else {
                it.runOnUiThread {
                    if (!hasDetachedActivity) {
                        run.invoke(it)
                    }
                }
            }
        }
    }

    internal fun showGuide(guide: Guide): Unit? {
        return mCameraHost?.showGuide(guide)
    }

    fun isLoading(): Boolean {
        return mCameraHost?.isLoading ?: false
    }

    fun showLoading(): Unit? {
        return mCameraHost?.showLoading()
    }

    fun dismissLoading(): Unit? {
        return mCameraHost?.dismissLoading()
    }

    /**
     * The result is null when no host is attached; otherwise it is whatever the host's launchTask
     * returns.
     */
    fun launchTask(task: OcrTask): Int? {
        return mCameraHost?.launchTask(task)
    }

    fun getResourceProvider(): OcrLifecycleResourceProvider? {
        return mCameraHost?.resourceProvider
    }

    fun getCacheFile(fileName: String): File? {
        return mCameraHost?.getCacheFile(fileName)
    }

    /**
     * The page's view is hidden while the pager scrolls. onScrollPageEndAndKeepCurrentPage makes
     * it visible again.
     */
    fun onStartScrollPage() {
        view?.visibility = View.GONE

    }

    fun onScrollPageEndAndKeepCurrentPage() {
        view?.visibility = View.VISIBLE
    }

    /**
     * The code argument is ignored, and the message is shown only while a context is attached.
     */
    fun toast(code: Int, message: String) {
        context?.let { toast(it, message) }
    }
}
