/*
 * Base for camera pages that forwards camera control, title and back views, loading state and
 * layout queries to the hosting OCR_CameraActivity. The host is captured in onActivityCreated and
 * dropped in onDestroyView; outside that window every forwarder does nothing or returns null, 0 or
 * 0f. Subclasses implement the camera hooks, such as onCameraOpen and onTakePicture.
 */
package com.lorvavik.jx.ocr.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.jx.core.ocr.IOCR
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.wonderkiln.camerakit.CameraKitImage

abstract class OCR_BaseCameraFragment : OCR_BasePageFragment() {

    private var mCameraActivity: OCR_CameraActivity? = null
    val TAG = javaClass.simpleName

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Set before calling super, because the parent's onActivityCreated runs initView,
        // initListener and possibly onFirstShow and onShow, which may already call these
        // forwarders.
        mCameraActivity = activity as? OCR_CameraActivity
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mCameraActivity = null
    }

    abstract fun cameraUI()
    abstract fun onCameraOpen()
    abstract fun onPrepareTakePicture()
    abstract fun onTakePicture(image: CameraKitImage)
    abstract fun onBackPressed():Boolean

    fun getTitleView(): TextView? = mCameraActivity?.getTitleView()
    fun getCenterTitleView(): TextView? = mCameraActivity?.getCenterTitleView()
    fun getBackView(): ImageView? = mCameraActivity?.getBackView()
    fun startCamera(
        width: Int,
        height: Int,
        offsetX: Float,
        offsetY: Float
    ) {
        mCameraActivity?.startCamera(width, height, offsetX, offsetY)
    }

    fun stopCamera() {
        mCameraActivity?.stopCamera()
    }

    fun runOnCameraActivityUiThread(run: OCR_CameraActivity.() -> Unit) {
        // Posts the block to the host's UI thread with the activity as receiver; with no host the
        // block never runs.
        mCameraActivity?.let { activity -> activity.runOnUiThread { run.invoke(activity) } }
    }

    fun getCore(): IOCR? = this.mCameraActivity?.getOCRCore()

    fun cameraUIAllInitButtonsVisibility(visibility: Boolean) =
        mCameraActivity?.cameraUIAllInitButtonsVisibility(visibility)

    fun cameraPrimaryButtonVisibility(visibility: Boolean) =
        mCameraActivity?.cameraPrimaryButtonVisibility(visibility)

    fun enableScroll(enable:Boolean) = mCameraActivity?.enableScroll(enable)

    fun getCameraViewWidth() = mCameraActivity?.getCameraViewWidth() ?: 0
    fun getCameraViewHeight() = mCameraActivity?.getCameraViewHeight() ?: 0
    fun getCameraViewX() = mCameraActivity?.getCameraViewX() ?: 0f
    fun getCameraViewY() = mCameraActivity?.getCameraViewY() ?: 0f

    /**
     * Returns whatever the host returns, or 0f when no host is held.
     */
    fun updateCameraViewXY(x: Float, y: Float) =
        mCameraActivity?.updateCameraViewXY(x, y) ?: 0f

    fun showLoading() = mCameraActivity?.showLoading()
    fun dismissLoading() = mCameraActivity?.dismissLoading()

    /**
     * Opens the commit screen with the host intent's extras (null when no host is held), then
     * finishes the activity through the parent page's finish.
     */
    fun jumpSuccess() {
        OCR_CommitResultActivity.start(this, mCameraActivity?.intent?.extras)
        finish()
    }

    /**
     * Hides the page root while a scroll is under way; onScrollOverKeepCurrentPage makes it
     * visible again.
     */
    fun onStartScroll() {
        mRootView?.visibility = View.GONE
    }

    fun onScrollOverKeepCurrentPage() {
        mRootView?.visibility = View.VISIBLE
    }

   /**
    * code is not used; only the message is shown, centred.
    */
   fun toast(code: Int, message: String) {
       ToastUtils.show("$message", Gravity.CENTER)
    }

    companion object {
        const val TITLE_HOMEWORK = "拍手写作业"
        const val TITLE_ANSWER = "拍答题卡"
        const val TITLE_MIXED = "拍试卷"
    }
}
