/*
 * Runs a photo-capture-and-mark flow as a state machine held in mCurrentState: 0 none, 1 camera
 * preview, 2 capturing, 3 image preview and scanning, 4 waiting after submit, 5 result. While the
 * camera previews, each frame goes to FrameImageRecognizer, and the corner points it reports feed
 * OcrMultiBoxTracker, which the overlay draws only in state 1. A captured or chosen bitmap is
 * shown, then scanned on a worker task in the steps preProcessing, uploadBitmap and scanFromNet,
 * which share one Result and block on lock until their HTTP callback notifies. The scan rectangles
 * go into OcrRectMarker for the user to mark, commit submits the marked ones, and a CLAP_RESULT
 * event whose photo id matches commitData moves the page to the result state. reset() must run
 * before the camera restarts.
 */
package com.lorvavik.jx.ocr.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.hardware.Camera
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.WorkerThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.lorvavik.borderdetection.BitmapDetector
import com.lorvavik.borderdetection.FrameImageRecognizer
import com.lorvavik.borderdetection.utils.BitmapUtils
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.adapter.OcrClapKFlowAdapter
import com.lorvavik.jx.ocr.model.bean.OcrClapScanInfo
import com.lorvavik.jx.ocr.model.bean.OcrClapSubmitInfo
import com.lorvavik.jx.ocr.model.http.OcrClapHttp
import com.lorvavik.jx.ocr.model.http.OcrScanHttp
import com.lorvavik.jx.ocr.model.http.OcrSubmitHttp
import com.lorvavik.jx.ocr.util.Guide
import com.lorvavik.jx.ocr.util.OcrClapResultCollapseViewHelper
import com.lorvavik.jx.ocr.util.OcrRectMarker
import com.lorvavik.jx.ocr.widget.OcrClapResultCollapseView
import com.lorvavik.jx.ocr.widget.OcrFlowView
import com.lorvavik.jx.ocr.widget.OcrMultiBoxTracker
import com.lorvavik.jx.ocr.widget.OcrOverlayView
import com.lorvavik.jx.ocr.widget.OcrPreviewImageView
import com.lorvavik.jx.ocr.widget.OcrScannerLayout
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.internal.isNetworkAvailable
import com.lorvavik.phone.common.bridge.internal.newUploader
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.utils.design.adaptPxUI
import com.lorvavik.phone.ocr.api.OCRApi
import com.lorvavik.phone.ocr.api.internal.event.Event
import com.lorvavik.phone.ocr.bridge.BridgeUploadForMagicCamera
import com.wonderkiln.camerakit.CameraKitImage
import com.wonderkiln.camerakit.CameraView

import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Description: OCR拍照判图(随手拍页面)
 */
class OcrClapFragment : OcrBaseCameraFragment() {
    override fun getTitle(): String? {
        return "随手拍"
    }

    override fun onAllowClickTitle(): Boolean {
        return false
    }

    /**
     * Cancel token for the K list request; onDestroyView cancels it, and the callback also checks
     * hasDetachedActivity before touching views.
     */
    private val kListHttpCancel: HttpCancel = HttpCancel()

    // 0:无 1:相机预览 2:拍照中 3:图片预览 4:提交后等待结果 5:结果页
    internal var mCurrentState = 0

    // 提交取消标志
    private val submitHttpCancel: HttpCancel = HttpCancel()
    // 扫描取消标志
    private val scanHttpCancel: HttpCancel = HttpCancel()

    /**
     * Holds the scan rectangles mapped onto the preview and records which are marked; its
     * markedRectList is what commitReal submits, and reset clears it.
     */
    internal val rectMarker = OcrRectMarker()

    /**
     * Monitor shared by scanFromNet and uploadBitmap: the worker waits on it, and each HTTP
     * callback takes it and calls notifyAll to wake the worker.
     */
    internal val lock = Object()

    /**
     * Sequence number of the latest scan task returned by launchTask; it is -1 before any scan and
     * can become null if launchTask returns null.
     */
    internal var scanSeq: Int? = -1

    /**
     * Compared against the picId captured by createCancelListener; closing the dialog moves the
     * page to the result page only when the two match.
     */
    internal var waitShowResultJkInstructPid: Long? = null

    //----------------------------- 以下变量跟业务流程相关 -----------------------------//

    /**
     * 处理结果
     */
    data class Result(
        var code: Int = 0,
        var errMsg: String? = null
    ) {
        // [bitmapFileAbsolutePath] 对应的bitmap
        var bitmap: Bitmap? = null
        // 保存在本地的文件
        var bitmapFileAbsolutePath: String? = null
        // 存储在服务器的地址
        var imageUrl: String? = null
        // 识别后的id数据
        var scanData: OcrClapScanInfo.Data? = null
        // 扫描的序列号
        var seq: Int? = null

        /**
         * Needs code 0 and also a bitmap and a saved file path, so a result reset to code 0
         * without an image still counts as a failure in onScanResult.
         */
        val isSuccess: Boolean
            get() = code == 0 && bitmap != null && bitmapFileAbsolutePath != null

        /**
         * Resets only the code and leaves errMsg as it was; like the other setters, it returns
         * this so the calls can be chained.
         */
        fun success(): Result {
            code = 0
            return this
        }

        fun preProcessingFail(): Result {
            code = FAIL_SCAN_CODE
            errMsg = FAIL_SCAN_MSG
            return this
        }

        /**
         * onScanResult ignores this code without a toast, so a cancelled scan leaves the UI to
         * whatever triggered the cancel.
         */
        fun cancel(): Result {
            code = CANCEL_CODE
            errMsg = null
            return this
        }

        fun netFail(): Result {
            code = FAIL_NET_CODE
            errMsg = FAIL_NET_MSG
            return this
        }

        /**
         * Shares FAIL_NET_CODE with netFail, so code alone cannot tell a network failure from an
         * image failure; only errMsg differs.
         */
        fun imageFail(): Result {
            code = FAIL_NET_CODE
            errMsg = FAIL_IMAGE_MSG
            return this
        }

        companion object {
            const val FAIL_SCAN_MSG = "未识别到题目，请重新拍摄"
            const val FAIL_SCAN_CODE = 100001

            const val FAIL_NET_MSG = "网络不给力，请重试"
            const val FAIL_NET_CODE = 100003

            const val CANCEL_CODE = 100005

            const val FAIL_IMAGE_MSG = "服务器开小差了，请重试"
        }
    }
    /**
     * 图片预处理的结果
     */
    private var preProcessResult: Result? = null

    /**
     * 保存到本地的Bitmap路径
     */
    private var saveBitmapFile: File? = null

    /**
     * 上次拍照，或者相册选择的原图
     */
    private var mTakePictureBitmap: Bitmap? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.ocr_fragment_clap
    }

    /**
     * initView must run first because it creates multiBoxTracker, which the first preview frame
     * uses. initMarker needs the inflated view. Because supportReuseCamera returns true, the
     * camera is started here only when it is not already running.
     */
    override fun onFirstShowedLazyLoadForViewPager() {
        initView()
        initListener()
        initData()
        initMarker()

        // 不重用相机，或者相机未启动；才执行启动相机的逻辑
        if (!supportReuseCamera() || !isCameraStarted()) {
            view?.visibility = View.VISIBLE
            changeState(1)
        }
    }

    /**
     * The init callback invalidates child 0 of the preview container, which is where showPreview
     * inserts the preview view, so changes to the marker redraw the image. Anything else placed at
     * index 0 would stop those redraws.
     */
    private fun initMarker() {
        rectMarker.init(
            this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_container).context,
            getResourceProvider()
        ) {
            if (hasDetachedActivity) {
                return@init
            }
            val previewContainer =
                this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_container)
                    ?: return@init
            if (previewContainer.childCount == 0) {
                return@init
            }
            val viewWithTag = previewContainer.getChildAt(0)
            if (viewWithTag != null && viewWithTag is ImageView) {
                viewWithTag.invalidate()
            }
        }
        rectMarker.listener = object : OcrRectMarker.Listener {
            override fun onMarkCountChanged(markCount: Int) {
                Log.e(TAG, "markCount: $markCount")
                // The commit button is enabled exactly when at least one rectangle is marked, so a
                // submit always carries at least one mark.
                this@OcrClapFragment.requireView().findViewById<ImageView>(R.id.ocr_clap_commit).isEnabled =
                    markCount > 0
            }

            override fun onRectCountChanged(rectCount: Int) {
                Log.e(TAG, "rectCount: $rectCount")
                // A positive count never re-enables the button here; enabling is left to
                // onMarkCountChanged, and this path only disables the button when no rectangles
                // remain.
                if (rectCount <= 0) {
                    this@OcrClapFragment.requireView().findViewById<ImageView>(R.id.ocr_clap_commit).isEnabled =
                        false
                }
            }

            override fun onThanMaxRectCount(maxRectCount: Int) {

            }

            override fun onThanMaxMarkRectCount(maxMarkRectCount: Int) {
                toast(-1, "最多只能标记${maxMarkRectCount}个")
            }
        }

        // Touch marking and editing stay off until showMarkLayout enables them for a scanned
        // preview; the user can mark at most 20 rectangles, and going past that shows a toast.
        rectMarker.gestureDetector.enable = false
        rectMarker.openEditMode = false
        rectMarker.maxMarkRectCount = 20
    }

    private fun initData() {
        loadKList()
    }

    /**
     * An empty list leaves the K section as it was. A non-empty list sets the adapter on the flow
     * view and makes every child of ocr_clap_k visible.
     */
    private fun loadKList() {
        OcrClapHttp.fetchKList(kListHttpCancel, { list: ArrayList<String> ->
            if (hasDetachedActivity) {
                return@fetchKList
            }
            if (list.isEmpty()) {
                return@fetchKList
            }

            val adapter = OcrClapKFlowAdapter()
            this.requireView().findViewById<OcrFlowView>(R.id.ocr_clap_flow_view).adapter = adapter
            adapter.setData(list)
            val pika = this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_k)
            for (i in 0 until pika.childCount) {
                val child = pika.getChildAt(i)
                child.visibility = View.VISIBLE
            }
        }, OcrClapFragmentLoadKListClosure2)
    }

    /**
     * Hiding calls only reset(), which sets mCurrentState to 0 without running noneUI. Showing
     * restarts the camera unless it is reused and already running.
     */
    override fun onVisibleChangedForViewPager(isVisible: Boolean) {
        if (isVisible) {
            // 不重用相机，或者相机未启动；才执行启动相机的逻辑
            if (!supportReuseCamera() || !isCameraStarted()) {
                view?.visibility = View.VISIBLE
                changeState(1)
            }
        } else {
            reset()
        }
    }

    /**
     * changeState(0) hides all UI, then mCurrentState is set to 1 directly instead of through
     * changeState(1), which would call startCamera on a camera that is already open. Clearing the
     * flag makes the next preview frame rebuild the recognizer, and the two calls replay the
     * layout and open steps that a fresh start would run.
     */
    override fun onReuseCameraWhenSwitchPager(cameraView: CameraView) {
        changeState(0)

        mCurrentState = 1
        view?.visibility = View.VISIBLE

        // 从页面切换回当前页面的时候，检测到相机已经是启动的状态时，要补上firstCameraPreviewFrameShowed的逻辑，且其值默认为false
        firstCameraPreviewFrameShowed = false
        onCameraViewLayoutChanged(cameraView)
        onCameraOpen(cameraView)
    }

    /**
     * reset() runs before super.onDestroyView() because it reads views through requireView().
     * Removing the observer here pairs with its registration in initListener.
     */
    override fun onDestroyView() {
        reset()
        kListHttpCancel.cancel()

        OCRApi.commonEventHelper.removeObserve(commonEventObserver)

        super.onDestroyView()
    }

    /**
     * Copies the camera view's size and position onto the tracking overlay so that the
     * quadrilateral the tracker draws lines up with the preview pixels; gravity start|top makes x
     * and y absolute offsets.
     */
    override fun onCameraViewLayoutChanged(cameraView: CameraView) {
        // 将tracking_overlay的layout布局设置为和cameraView一样大，且位置相同
        val x = cameraView.getX()
        val y = cameraView.getY()
        val lp = FrameLayout.LayoutParams(cameraView.layoutParams)
        lp.gravity = Gravity.START or Gravity.TOP
        val trackingOverlay = this.requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay)
        trackingOverlay.layoutParams = lp
        trackingOverlay.x = x
        trackingOverlay.y = y
    }

    /**
     * 题目检测需要用到
     */
    private var cameraView: CameraView? = null

    /**
     * The stored cameraView is read by onCameraFirstPreviewFrame for preview size and orientation.
     * The rest restores the camera-mode UI: preview panels hidden, tip and K section shown.
     */
    override fun onCameraOpen(cameraView: CameraView) {
        this.cameraView = cameraView

        cameraBottomButtonsContainerVisibility(true)
        this.requireView().findViewById<ConstraintLayout>(R.id.ocr_clap_rl_preview_bottom_buttons).visibility = View.GONE
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_container).visibility = View.GONE

        this.requireView().findViewById<TextView>(R.id.ocr_mix_tv_tip).visibility = View.VISIBLE
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_k).visibility = View.VISIBLE
    }

    /**
     * 第一次显示相机预览画面
     */
    private var firstCameraPreviewFrameShowed = false

    /**
     * Created only on the first preview frame, because it needs the preview size; it stays null
     * until then, so every call on it uses ?.
     */
    private var frameImageRecognizer: FrameImageRecognizer? = null
    internal var multiBoxTracker: OcrMultiBoxTracker? = null

    /**
     * Called for each preview frame. The first frame after startCamera or a reuse switch
     * initialises detection; the flag is then set true whether that initialisation worked or not.
     * Detection exceptions are caught and printed so that one bad frame does not stop the preview.
     * Returns true on every path.
     */
    override fun onUpdateCameraPreviewFrameDataAfterOpened(data: ByteArray, camera: Camera): Boolean {
        super.onUpdateCameraPreviewFrameDataAfterOpened(data, camera)

        if (isDetached) {
            return true
        }

        if (!firstCameraPreviewFrameShowed) {
            onCameraFirstPreviewFrame()
        }
        firstCameraPreviewFrameShowed = true

        try {
            frameImageRecognizer?.startDetection(data, camera)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    /**
     * 返回事件处理
     */
    override fun onClosePressed(): Boolean {
        // State 2 consumes back and does nothing, so a capture in progress cannot be left. States
        // 1 and 5 finish the activity, while state 0 returns false and leaves the event to the
        // caller.
        if (mCurrentState == 1) {
            lifecycleActivity?.finish()
            return true
        } else if (mCurrentState == 2) {
            return true
        } else if (mCurrentState == 3) {
            // The visible scanner layout means a scan is running; cancelling restarts the camera,
            // and returning false also lets the caller handle the back event.
            if (isErrorPointScanning()) {
                cancelScanning()
                return false
            }
            // True when the edit buttons are visible, in which case back only leaves edit mode.
            val rlButtonsEditGone =
                this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_edit_rl_buttons).visibility == View.VISIBLE
            if (rlButtonsEditGone) {
                closeEditing()
                return true
            }

            showCloseDialog("还未完成内容的诊断，确定放弃并退出？")
            return true
        } else if (mCurrentState == 4) {
            showCloseDialog("正在为你智能诊断，确认放弃并退出吗？")
            return true
        } else if (mCurrentState == 5) {
            lifecycleActivity?.finish()
            return true
        }

        return false
    }

    /**
     * Returns silently when the camera view or its properties are missing. Because the caller has
     * already marked the first frame as shown, detection then stays off until startCamera or a
     * reuse switch clears the flag.
     */
    private fun onCameraFirstPreviewFrame() {
        val cameraView = this.cameraView ?: return
        val properties = cameraView.cameraProperties ?: return
        val size = properties.previewSize
        val orientation = properties.orientation
        frameImageRecognizer = FrameImageRecognizer(context)
        // The recognizer and the tracker receive the same preview width, height and orientation,
        // so the points the tracker draws use the recognizer's frame coordinates.
        frameImageRecognizer!!.initDetector(size.width, size.height, orientation)
        multiBoxTracker?.setFrameConfiguration(size.width, size.height, orientation)
        // The points may be null; postInvalidate is used because Android allows it from any
        // thread, whereas invalidate is limited to the UI thread.
        frameImageRecognizer?.setFrameDetectionListener(object : FrameImageRecognizer.FrameDetectionListener {
            override fun detectionCoordinates(points: Array<Point>?) {
                multiBoxTracker?.updatePoint(points)
                this@OcrClapFragment.requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay)?.postInvalidate()
            }
        })
        this.requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).addCallback(object : OcrOverlayView.DrawCallback {
            override fun drawCallback(canvas: Canvas?) {
                // Draws only in camera-preview state, so the detected outline disappears once
                // capture starts, even while frames are still arriving.
                if (mCurrentState == 1) {
                    multiBoxTracker?.drawQuadrilateral(canvas)
                }
            }
        })

        // Clears points left from an earlier session and shows the overlay on the UI thread.
        runOnUiThreadWithCameraHost {
            multiBoxTracker?.clear()
            requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).visibility = View.VISIBLE
            requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).invalidate()
        }
    }

    /**
     * Does nothing once the activity is detached. The state is stored before dispatch, so code
     * running in a handler sees the new value. If allowOpenCamera refuses, state 1 falls back to 0
     * through a recursive call, so mCurrentState ends at 0.
     */
    internal fun changeState(state: Int) {
        if (hasDetachedActivity) {
            return
        }

        mCurrentState = state
        when (state) {
            0 -> {
                noneUI()
            }
            1 -> {
                if (allowOpenCamera()) {
                    startCamera()
                } else {
                    changeState(0)
                }
            }
            2 -> {
                this.requireView().findViewById<TextView>(R.id.ocr_mix_tv_tip).visibility = View.GONE
                this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_k).visibility = View.GONE
            }
            3 -> {
                previewUI()
            }
            4 -> {
                submitSuccessUI()
            }
            5 -> {
                resultUI()
            }
        }
    }

    /**
     * Leaves edit mode and hides its buttons and title; the rectangles and their marks stay in
     * rectMarker.
     */
    internal fun closeEditing() {
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_edit_rl_buttons).visibility = View.GONE
        this.showEditingTitle(false)
        rectMarker.openEditMode = false
    }

    /**
     * Hides every panel of the preview, editing and result stages, leaving a blank page for the
     * camera or the next state.
     */
    private fun noneUI() {
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_commit_result).visibility = View.GONE
        this.requireView().findViewById<OcrScannerLayout>(R.id.ocr_clap_scanner_layout).visibility = View.GONE
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_container).visibility = View.GONE
        this.requireView().findViewById<ConstraintLayout>(R.id.ocr_clap_rl_preview_bottom_buttons).visibility = View.GONE

        this.requireView().findViewById<TextView>(R.id.ocr_mix_tv_tip).visibility = View.GONE
        this.requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).visibility = View.GONE

        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_container).visibility = View.GONE
        showOpenEdit(false)
        this.showEditingTitle(false)
        this.showGuideForEdit(false)
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_edit_rl_buttons).visibility = View.GONE
    }

    /**
     * The scanner layout is hidden first in all cases, since its visibility is how a running scan
     * is detected. On success the result is kept for commit, and the preview is replaced with the
     * processed bitmap plus marks. Any failure other than cancel restarts the camera and then
     * shows the toast.
     */
    internal fun onScanResult(result: Result) {
        val scannerLayout = this.requireView().findViewById<OcrScannerLayout>(R.id.ocr_clap_scanner_layout)
        scannerLayout.visibility = View.GONE

        if (result.isSuccess) {
            // 预处理成功，保存需要的数据
            preProcessResult = result
            cameraBottomButtonsContainerVisibility(false)
            this.requireView().findViewById<ConstraintLayout>(R.id.ocr_clap_rl_preview_bottom_buttons).visibility = View.VISIBLE

            showPreview(result.bitmap, true)
            // With no rectangles from the scan the user is guided to edit; otherwise the user is
            // guided to mark the detected ones.
            if (result.scanData?.rectangularList.isNullOrEmpty()) {
                // 没有识别到区域，引导编辑
                showGuide(Guide.Edit)
            } else {
                // 识别到区域，引导标记
                showGuide(Guide.Mark)
            }
        } else if (result.code == Result.CANCEL_CODE /* 取消扫描，直接忽略 */) {
        } else {
            // 如果不成功，toast提示用户重新拍摄，用户自行选择
            retryTakePicture()
            toast(result.code, result.errMsg ?: "")
        }
    }

    /**
     * Stops frame detection and the camera before showing the still image. The scanner layout
     * becomes visible here, which makes isErrorPointScanning true until onScanResult hides it. The
     * raw capture is shown without marks, and retry is enabled again after state 4 disabled it.
     */
    private fun previewUI() {
        frameImageRecognizer?.cancelDetection()
        frameImageRecognizer?.setFrameDetectionListener(null)

        cameraBottomButtonsContainerVisibility(true)
        stopCamera()
        this.requireView().findViewById<TextView>(R.id.ocr_mix_tv_tip).visibility = View.GONE
        this.requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).visibility = View.GONE
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_k).visibility = View.GONE

        this.requireView().findViewById<ImageView>(R.id.ocr_clap_wait_result).visibility = View.GONE
        this.requireView().findViewById<TextView>(R.id.ocr_clap_btn_retry).isEnabled = true

        this.requireView().findViewById<OcrScannerLayout>(R.id.ocr_clap_scanner_layout).visibility = View.VISIBLE
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_container).visibility = View.VISIBLE
        showPreview(mTakePictureBitmap, false)
    }

    /**
     * Returns before showing the result panel if the preview view is missing, so the result page
     * depends on child 0 of the preview container being an OcrPreviewImageView.
     */
    private fun resultUI() {
        // 结果页，停止扫描动画
        val previewContainer = this.requireView().findViewById<FrameLayout?>(R.id.ocr_clap_preview_container) ?: return
        if (previewContainer.childCount == 0) {
            return
        }
        val viewWithTag = previewContainer.getChildAt(0)
        if (viewWithTag is OcrPreviewImageView) {
            viewWithTag.stopScan()
            this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_commit_result).visibility = View.VISIBLE
            resultCollapseViewHelper.updateIds(commitData?.photoId)
            resultCollapseViewHelper.showOf(OcrClapResultCollapseView.State.WAIT, false)
        }
    }

    internal fun showGuideForEdit(isVisible: Boolean) {
        this.requireView().findViewById<LinearLayout>(R.id.ocr_clap_guide_edit).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * A null block also clears the click listener, so a hidden entry cannot open the editor
     * through a stale closure.
     */
    private fun showOpenEdit(show: Boolean, whenOpenBlock: (() -> Unit)? = null) {
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_open_edit_container).visibility =
            if (show) View.VISIBLE else View.GONE
        if (whenOpenBlock == null) {
            this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_open_edit_container)
                .setOnClickListener(null)
        } else {
            this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_open_edit_container)
                .setOnClickListener(OcrClapFragmentShowOpenEditClosure(whenOpenBlock))
        }
    }

    private fun isErrorPointScanning(): Boolean {
        return this.requireView().findViewById<OcrScannerLayout>(R.id.ocr_clap_scanner_layout).visibility == View.VISIBLE
    }

    /**
     * The dialog currently shown, if any; the result observer checks isShowing to decide whether
     * to defer the result-page refresh.
     */
    internal var mDialog: Dialog? = null
    /**
     * 弹窗显示期间收到结果时记为UPDATE，弹窗关闭后再刷新结果页面
     */
    private var resultState = ResultState.WAIT

    /**
     * resultState goes back to WAIT for each new submit, so an UPDATE left from an earlier dialog
     * does not carry over. Marking gestures are disabled and retry is locked while waiting. The
     * scan animation starts, and a runnable is posted on the preview view to run after 10,000 ms.
     */
    private fun submitSuccessUI() {
        resultState = ResultState.WAIT
        showOpenEdit(false)
        rectMarker.gestureDetector.enable = false
        this.requireView().findViewById<ImageView>(R.id.ocr_clap_wait_result).visibility = View.VISIBLE
        this.requireView().findViewById<TextView>(R.id.ocr_clap_btn_retry).isEnabled = false

        val previewContainer = this.requireView().findViewById<FrameLayout?>(R.id.ocr_clap_preview_container) ?: return
        if (previewContainer.childCount == 0) {
            return
        }
        val viewWithTag = previewContainer.getChildAt(0)
        if (viewWithTag is OcrPreviewImageView) {
            viewWithTag.startScan()
            viewWithTag.postDelayed(OcrClapFragmentSubmitSuccessUIInlinedRunLambda1(viewWithTag, this), 10 * 1000L)
        }
    }

    /**
     * Response of a successful submit; its photoId filters CLAP_RESULT events, and reset clears it
     * so that results arriving later are ignored.
     */
    internal var commitData: OcrClapSubmitInfo.Data? = null

    /**
     * 重置结构变量，状态变量
     */
    override fun reset() {
        // The state is set to 0 first, so any observer or callback that checks the state
        // afterwards treats the page as idle. The temp file is deleted, the scan and submit
        // requests are cancelled, and marks, preview and detection are cleared. The collapse
        // helper is cleared only when leaving state 5, the state in which resultUI and
        // updateResultState fill it; this also avoids creating the lazy helper on other paths.
        val lastState = mCurrentState
        mCurrentState = 0
        mDialog?.dismiss()
        saveBitmapFile?.delete()
        saveBitmapFile = null
        preProcessResult = null
        commitData = null
        scanHttpCancel.cancel()
        submitHttpCancel.cancel()
        this.requireView().findViewById<ImageView>(R.id.ocr_clap_commit).isEnabled = false
        if (lastState == 5) {
            resultCollapseViewHelper.clear()
        }
        this.rectMarker.clear()
        recyclePreview()
        frameImageRecognizer?.cancelDetection()
        frameImageRecognizer?.setFrameDetectionListener(null)

        // Requests a collection after the preview bitmap has been recycled; the runtime may ignore
        // the request.
        System.gc()
        System.runFinalization()
    }

    /**
     * multiBoxTracker is created here, before any preview frame or reuse switch calls it.
     */
    private fun initView() {
        this.requireView().findViewById<ConstraintLayout>(R.id.ocr_mix_root).adaptPxUI {
            it == this@OcrClapFragment.requireView().findViewById<LinearLayout>(R.id.ocr_clap_guide_edit)
        }

        multiBoxTracker = OcrMultiBoxTracker(context)
    }

    /**
     * Commit and retry go through setOnClickListener2; retry asks for a confirmation dialog. The
     * three other listeners are shared closure objects, and the event observer registered here is
     * removed in onDestroyView.
     */
    private fun initListener() {
        this.requireView().findViewById<ImageView>(R.id.ocr_clap_commit).setOnClickListener2 { commit() }
        this.requireView().findViewById<TextView>(R.id.ocr_clap_btn_retry)
            .setOnClickListener2 { retryTakePicture(true) }
        this.requireView().findViewById<View>(R.id.ocr_clap_rl_preview_bottom_buttons_stub).setOnClickListener(OcrClapFragmentInitListenerClosure3)
        this.requireView().findViewById<ImageView>(R.id.ocr_clap_wait_result).setOnClickListener(OcrClapFragmentInitListenerClosure4)
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_edit_rl_buttons).setOnClickListener(OcrClapFragmentInitListenerClosure5)

        OCRApi.commonEventHelper.observeForeverEvent(commonEventObserver)
    }

    /**
     * Returns a dismiss handler bound to the picture id it was created for. It advances to the
     * result page only if the page is still waiting in state 4 for that same id. An UPDATE means a
     * result arrived while the dialog was open, so the result view is refreshed after the switch.
     */
    internal fun createCancelListener(picId: Long?): (Dialog) -> Unit {
        return { dialog ->
            dialog.dismiss()
            mDialog = null
            if (mCurrentState == 4 && picId == waitShowResultJkInstructPid) {
                when (resultState) {
                    ResultState.WAIT -> {
                        changeState(5)
                    }
                    ResultState.UPDATE -> { // 弹窗显示期间结果已更新
                        changeState(5)
                        updateResultState()
                    }
                }
            }
        }
    }

    /**
     * Ignores other event types and results for other photo ids. In state 5 it refreshes in place;
     * in state 4 it defers while a dialog is showing, so the dialog's dismiss handler performs the
     * switch. Any other state drops the event.
     */
    private val commonEventObserver = Observer<Event> { event ->
        if (event.type != Event.Type.CLAP_RESULT) {
            return@Observer
        }
        val clapResultPid = event.getClapResult()
        if (commitData?.photoId != clapResultPid) {
            return@Observer
        }
        when (mCurrentState) {
            5 -> { // 已在结果页，直接刷新
                updateResultState()
            }
            4 -> {
                if (mDialog?.isShowing == true) { // 弹窗显示中，等关闭后再刷新结果
                    resultState = ResultState.UPDATE
                } else {
                    changeState(5)
                    updateResultState()
                }
            }
        }
    }

    /**
     * The dialog is built on the UI thread through the camera host, with the given text as its
     * body.
     */
    private fun showCloseDialog(content: String) {
        runOnUiThreadWithCameraHost(OcrClapFragmentShowCloseDialogClosure(this, content))
    }

    /**
     * Without a dialog it resets, hides all UI through state 0, and then starts the camera through
     * state 1. With a dialog the closure decides what happens.
     */
    internal fun retryTakePicture(showDialog: Boolean = false) {
        if (showDialog) {
            runOnUiThreadWithCameraHost(OcrClapFragmentRetryTakePictureClosure(this))
        } else {
            reset()
            changeState(0)
            changeState(1)
        }
    }

    /**
     * 点击提交，上传成功，弹出弹窗，展示结果
     */
    private fun commit() {
        // Only state 3 can submit. A missing preprocessing result restarts the camera, and the
        // isLoading check blocks a second submit while one is in flight. On failure the server
        // text is shown only when both the code and the message are present; otherwise a generic
        // network message is shown.
        if (mCurrentState != 3) return
        val preProcessResult = this.preProcessResult ?: run {
            retryTakePicture()
            return
        }
        if (!isNetworkAvailable()) {
            toast(-1, "网络不给力，请重试")
            return
        }
        if (isLoading()) {
            return
        }
        showLoading()
        commitReal(preProcessResult, {
            dismissLoading()
            commitData = it
            changeState(4)
        }, { msg, code ->
            dismissLoading()
            if (code != null && msg != null) {
                toast(code, msg)
            } else {
                toast(-1, "网络不给力，请重试")
            }
        })
    }

    /**
     * Crops the photo to the camera view's aspect ratio, keeping the top rows. For a 1080x1920
     * photo and a 1080x1600 view, newH = 1080/1080*1600+0.5 = 1600, which is below 1920, so 1600
     * rows are kept. A photo already as wide as the view or wider gives newH >= height and is left
     * uncropped.
     */
    override fun onTakePicture(image: CameraKitImage) {
        val cameraViewWidth = getCameraViewWidth()
        val cameraViewHeight = getCameraViewHeight()
        Log.e(TAG, "preview-> width:" + cameraViewWidth + ", height:" + cameraViewHeight)
        var bitmap = image.createBitmap()
        val newH = (1.0f * bitmap.width / cameraViewWidth * cameraViewHeight + .5f).toInt()
        if (newH < bitmap.height) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, newH)
        }
        previewAndPrepareStartScan(bitmap)
    }

    /**
     * Gallery images are posted to the UI thread before entering the same preview-and-scan path as
     * camera captures.
     */
    override fun onImageChoose(bitmap: Bitmap) {
        runOnUiThreadWithCameraHost {
            previewAndPrepareStartScan(bitmap)
        }
    }

    /**
     * The state change is posted to the UI thread while startScan is called at once, so the scan
     * task may start before previewUI shows mTakePictureBitmap; previewUI then clears that field
     * through showPreview.
     */
    private fun previewAndPrepareStartScan(bitmap: Bitmap) {
        Log.e(TAG, "bitmap-> width:" + bitmap.width + " height:" + bitmap.height + " size:" + 1.0f * bitmap.byteCount / 1024 / 1024 + "M")

        mTakePictureBitmap = bitmap
        runOnUiThreadWithCameraHost {
            changeState(3)
        }
        scanSeq = startScan(bitmap, OcrClapFragmentPreviewAndPrepareStartScanClosure2(this))
    }

    /**
     * 结果页状态：等待、需要更新
     */
    private enum class ResultState {
        WAIT,
        UPDATE
    }

    private val resultCollapseViewHelper: OcrClapResultCollapseViewHelper by lazy(
        OcrClapFragmentResultCollapseViewHelperClosure2(this)
    )

    /**
     * Refreshes the result collapse view with new data in the WAIT display state; it is called
     * only after the page is in state 5.
     */
    private fun updateResultState() {
        resultCollapseViewHelper.updateDataAndShowOf(OcrClapResultCollapseView.State.WAIT, false)
    }

    /**
     * mPreviewBitmap: 预览图
     * mTakePictureBitmap: 拍摄或相册选择的原图，显示预览后置空
     */
    private var mPreviewBitmap: Bitmap? = null

    /**
     * The old preview bitmap is recycled only when a different bitmap replaces it. For example,
     * when capture A is followed by processed image B, A is recycled, but if preprocessing
     * returned A itself it is kept. A null context returns after the bitmap is stored and before
     * any view is built.
     */
    private fun showPreview(bitmap: Bitmap?, showMark: Boolean) {
        mTakePictureBitmap = null
        if (mPreviewBitmap != bitmap) {
            recyclePreview()
        }
        mPreviewBitmap = bitmap
        val context = context ?: return
        // Touches go to the marker's gesture detector first, and the marker draws over the image,
        // so the rectangles follow the image's layout.
        val previewImage = object : OcrPreviewImageView(context) {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouchEvent(event: MotionEvent): Boolean {
                return rectMarker.gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
            }

            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                rectMarker.drawer.draw(canvas)
            }
        }
        previewImage.setImageBitmap(bitmap)
        if (showMark) {
            val drawable = previewImage.drawable
            showMarkLayout(drawable.intrinsicWidth, drawable.intrinsicHeight)
        } else {
            showOpenEdit(false)
        }
        // The previous preview view is removed before the new one is inserted at index 0, the slot
        // that other code reads.
        clearPreviewImage()
        this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_container).addView(previewImage, 0)
    }

    /**
     * 显示可标记的区域
     */
    private fun showMarkLayout(srcW: Int, srcH: Int) {
        rectMarker.gestureDetector.enable = true
        rectMarker.openEditMode = false
        val w = this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_container).width
        val h = this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_container).height
        val matrix = Matrix()
        val src = RectF(0f, 0f, srcW.toFloat(), srcH.toFloat())
        val dst = RectF(0f, 0f, w.toFloat(), h.toFloat())
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
        rectMarker.updateMatrix(
            matrix,
            dst,
            src
        )
        preProcessResult?.scanData?.rectangularList?.forEach { rectangular ->
            rectMarker.addRectUnit(
                rectangular.isMarked(),
                rectangular.l,
                rectangular.t,
                rectangular.r,
                rectangular.b
            )
        }
        showOpenEdit(true, OcrClapFragmentShowMarkLayoutClosure2(this))
    }

    /**
     * Acts only when child 0 is an OcrPreviewImageView; the scan animation is stopped and the
     * image detached before the view is removed.
     */
    private fun clearPreviewImage() {
        val previewContainer = this.requireView().findViewById<FrameLayout?>(R.id.ocr_clap_preview_container) ?: return
        if (previewContainer.childCount == 0) {
            return
        }
        val viewWithTag = previewContainer.getChildAt(0)
        if (viewWithTag is OcrPreviewImageView) {
            viewWithTag.stopScan()

            viewWithTag.setImageBitmap(null)
            this.requireView().findViewById<FrameLayout>(R.id.ocr_clap_preview_container).removeView(viewWithTag)
        }
    }

    /**
     * The view is removed before its bitmap is recycled, so no drawing pass touches a recycled
     * bitmap.
     */
    private fun recyclePreview() {
        clearPreviewImage()
        mPreviewBitmap?.recycle()
        mPreviewBitmap = null
    }

    /**
     * Clearing the flag makes the first frame of this session rebuild the recognizer with the
     * current preview size.
     */
    private fun startCamera() {
        this.firstCameraPreviewFrameShowed = false
        startCameraFullScreen()
    }

    /**
     * Pausing is allowed only during camera preview, and recovery only from state 0, so a pause
     * and recover cycle returns the page to preview without leaving any other state.
     */
    override fun onAllowPauseCamera(): Boolean {
        return mCurrentState == 1
    }

    override fun onPauseCamera() {
        reset()
        changeState(0)
    }

    override fun onAllowRecoverCamera(): Boolean {
        return mCurrentState == 0
    }

    override fun onRecoverCamera() {
        changeState(1)
    }

    private fun startScan(bitmap: Bitmap, onResult: (Result) -> Unit): Int? {
        // The closure receives this reference as well as the returned value, so it can read the
        // sequence number that launchTask returns. The worker may start the task at once: it waits
        // on seq until the number stands in seq and in scanSeq.
        val seq = AtomicReference<Int?>(null)
        synchronized(seq) {
            seq.set(launchTask(OcrClapFragmentStartScanClosure(this, seq, onResult, bitmap)))
            scanSeq = seq.get()
        }
        return seq.get()
    }

    /**
     * Cancels by restarting the camera without a dialog; the reset inside cancels the scan request
     * through scanHttpCancel.
     */
    private fun cancelScanning() {
        retryTakePicture()
    }

    /**
     * Runs on the worker. The lock is held while the request is issued, and wait() releases it;
     * each callback must take the lock before notifying, so a response cannot notify before the
     * worker is waiting. Success fills only scanData and leaves the code unchanged, while failure
     * fills the code and message, using defaults when they are null.
     */
    internal fun scanFromNet(result: Result) {
        synchronized(lock) {
            OcrScanHttp.scanClap(result.imageUrl, scanHttpCancel, { data ->
                synchronized(lock) {
                    result.scanData = data
                    lock.notifyAll()
                }
            }, { msg, code ->
                synchronized(lock) {
                    result.code = code ?: Result.FAIL_NET_CODE
                    result.errMsg = msg ?: Result.FAIL_NET_MSG
                    lock.notifyAll()
                }
            })
            lock.wait()
        }
    }

    /**
     * Uses the same blocking handshake as scanFromNet. It requires a successful preProcessing
     * first, because both the path and saveBitmapFile use !! and throw when null.
     */
    @WorkerThread
    internal fun uploadBitmap(result: Result) {
        synchronized(lock) {
            newUploader().uploadFile(
                BridgeUploadForMagicCamera,
                result.bitmapFileAbsolutePath!!,
                OcrClapFragmentUploadBitmapInlinedSynchronizedLambda1(saveBitmapFile!!, this, result)
            )
            lock.wait()
        }
    }

    /**
     * Sends the scan data together with only the rectangles the user marked; the closures route
     * the HTTP outcome to onSuccess or onFail.
     */
    private fun commitReal(result: Result, onSuccess: (OcrClapSubmitInfo.Data) -> Unit, onFail: (String?, Int?) -> Unit) {
        OcrSubmitHttp.submitClap(
            result.scanData,
            rectMarker.markedRectList,
            submitHttpCancel,
            OcrClapFragmentCommitRealClosure(onFail, onSuccess),
            OcrClapFragmentCommitRealClosure2(onFail)
        )
    }

    /**
     * Runs on the worker and always leaves result with either success or the preprocessing-failure
     * code. Only a pretreatment code of 17 counts as success. The aligned bitmap is saved to a
     * timestamped cache file, and saveBitmapFile is set so that uploadBitmap can upload it and
     * reset can delete it. A null bitmap, no cache file, another code or any exception gives the
     * failure result.
     */
    @WorkerThread
    internal fun preProcessing(bitmap: Bitmap?, result: Result) {
        if (bitmap == null) {
            result.preProcessingFail()
            return
        }

        try {
            val pretreatmentResult = BitmapDetector.getInstance().bitmapPretreatment("ALBUM", bitmap, false)
            if (pretreatmentResult.code == 17) {
                val alignImage = pretreatmentResult.bitmap
                val imageFile = getCacheFile("temp_" + System.currentTimeMillis() + ".jpg") ?: run {
                    result.preProcessingFail()
                    return
                }
                val absolutePath = imageFile.absolutePath
                BitmapUtils.saveBitmapAtPath(context, pretreatmentResult.bitmap, absolutePath)
                result.success()
                result.bitmap = alignImage
                result.bitmapFileAbsolutePath = absolutePath
                this.saveBitmapFile = File(absolutePath)
                return
            } else {
                result.preProcessingFail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result.preProcessingFail()
        }
    }

    /**
     * Every capture request is allowed and first moves the page to state 2, hiding the tip and the
     * K section.
     */
    override fun onAllowTakePicture(): Boolean {
        changeState(2)
        return true
    }

    /**
     * With reuse enabled, the first-show and visible paths start the camera only when it is not
     * already running, and page switches go through onReuseCameraWhenSwitchPager.
     */
    override fun supportReuseCamera(): Boolean {
        return true
    }

    override fun onInterceptHideEntryAction(): Boolean {
        return false
    }
}
