/*
 * Takes a picture from the live camera or from a chosen image, scans it for rectangles, lets the
 * user mark some of them, submits the marks and then waits for a matching result. Control moves
 * through integer states in changeState: 0 hides everything, 1 opens the camera, 2 hides the tip
 * while a picture is taken, 3 shows the picture and runs the scan, 4 shows the submitted picture
 * waiting, and 5 shows the result panel. While the camera runs, each preview frame goes to a
 * border recognizer whose corner points the tracker draws on an overlay. The worker-thread steps
 * preProcessing, uploadBitmap and scanFromNet fill one shared Result, and the last two block on
 * lock until their callbacks notify it. A result event is acted on only when its instruction id
 * and photo id equal the selected instruction and the photoId returned by the submit, and reset
 * clears files, requests, marks and bitmaps whenever the page hides, the camera pauses, a retry
 * runs or the view is destroyed.
 */
package com.lorvavik.jx.ocr.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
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
import com.lorvavik.borderdetection.protocol.DetectionResult
import com.lorvavik.borderdetection.utils.BitmapUtils
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OcrJKInstructionScanInfo
import com.lorvavik.jx.ocr.model.bean.OcrJKInstructionSubmitInfo
import com.lorvavik.jx.ocr.model.bean.OcrJkInterventionInstructionListResp
import com.lorvavik.jx.ocr.model.http.OcrScanHttp
import com.lorvavik.jx.ocr.model.http.OcrSubmitHttp
import com.lorvavik.jx.ocr.util.Guide
import com.lorvavik.jx.ocr.util.OcrJkResultCollapseViewHelper
import com.lorvavik.jx.ocr.util.OcrRectMarker
import com.lorvavik.jx.ocr.widget.OcrJKResultCollapseView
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
import java.util.concurrent.atomic.AtomicReference

/**
 * The camera can be reused across pager pages, so becoming visible with the camera already started
 * does not reopen it; onReuseCameraWhenSwitchPager sets up the state instead.
 */
class OcrJkInstructionFragment : OcrBaseCameraFragment() {

    /***************** UI **********************/

    private val resultCollapseViewHelperDelegate =
        lazy(OcrJkInstructionFragmentResultCollapseViewHelperClosure2(this))

    /***************** 指令信息与提交数据 **********************/

    // 当前选择的指令所属科目
    private var jkInstructSubject: List<OcrJkInterventionInstructionListResp.Subject>? = null

    // 当前选择的指令id
    internal var jkInstructId: Long? = null

    // 当前选择的指令名称
    private var jkInstructName: String? = null

    // 提交服务器返回的数据，包含photoId
    internal var commitData: OcrJKInstructionSubmitInfo.Data? = null


    /***************** 流程控制 **********************/

    /**
     * 当前状态
     */
    internal var mCurrentState = 0

    /***************** camera **********************/
    private var cameraView: CameraView? = null

    /**
     * Cleared on every camera start and reuse so that the next preview frame rebuilds the
     * recognizer and tracker with the current preview size and orientation.
     */
    private var firstCameraPreviewFrameShowed = false

    /***************** camera拍摄后的preview **********************/
    // 拍照或选择本地图片后暂存的完整图片
    private var mTakePictureBitmap: Bitmap? = null

    // 预览的bitmap，丢弃时必须recycle
    private var mPreviewBitmap: Bitmap? = null

    /***************** camera拍照后 **********************/

    // 当前扫描任务的序号
    internal var scanSeq: Int? = -1

    // 预处理和扫描后的结果
    private var preProcessResult: Result? = null

    /**
     * Holds the rectangles shown on the preview, their marked flags and the touch handling; its
     * picture-to-container mapping is set in showMarkLayout.
     */
    internal val rectMarker = OcrRectMarker()

    /***************** camera preview与边框 **********************/

    // 预处理后保存的图片文件，reset时删除
    private var saveBitmapFile: File? = null

    // 边框绘制
    internal var multiBoxTracker: OcrMultiBoxTracker? = null

    // 边框识别
    private var frameImageRecognizer: FrameImageRecognizer? = null

    /**
     * UI for state 3: border detection is cancelled and its listener removed before the camera
     * stops, the scanner layout and preview container are shown, and the captured picture is shown
     * without marks while the scan runs.
     */
    private fun previewUI() {
        frameImageRecognizer?.cancelDetection() // 取消边框识别
        frameImageRecognizer?.setFrameDetectionListener(null)
        cameraBottomButtonsContainerVisibility(true)
        stopCamera()
        requireView().findViewById<TextView>(R.id.ocr_mix_tv_tip).visibility = View.GONE
        requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ocr_jk_instruction_wait_result)
            .visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ocr_jk_instruction_btn_retry).isEnabled = true
        requireView().findViewById<OcrScannerLayout>(R.id.ocr_jk_instruction_scanner_layout)
            .visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_container)
            .visibility = View.VISIBLE
        // 只展示拍到的图片，不显示标记
        showPreview(mTakePictureBitmap, false)
    }


    /**
     * UI for state 0: hides the result, scanner, preview, bottom buttons, tip, overlay, edit
     * entry, edit title, edit guide and edit buttons.
     */
    private fun noneUI() {
        // 隐藏预览、扫描、提示、边框以及编辑相关的界面
        requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_commit_result)
            .visibility = View.GONE
        requireView().findViewById<OcrScannerLayout>(R.id.ocr_jk_instruction_scanner_layout)
            .visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_container)
            .visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.ocr_jk_instruction_rl_preview_bottom_buttons)
            .visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ocr_mix_tv_tip).visibility = View.GONE
        requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_container)
            .visibility = View.GONE
        showOpenEdit(show = false)
        showEditingTitle(false)
        showGuideForEdit(false)
        requireView().findViewById<FrameLayout>(R.id.ocr_jk_edit_rl_buttons).visibility = View.GONE
    }

    /**
     * Takes ownership of bitmap as the preview; mTakePictureBitmap is cleared first, but the
     * argument still holds the picture, as when previewUI passes mTakePictureBitmap itself.
     */
    private fun showPreview(bitmap: Bitmap?, showMark: Boolean) {
        mTakePictureBitmap = null
        // The old preview is recycled only when it is a different object, because recycling the
        // bitmap about to be shown would leave a recycled bitmap in the new view.
        if (mPreviewBitmap != bitmap) {
            recyclePreview()
        }
        mPreviewBitmap = bitmap
        // Without a context the bitmap is kept in mPreviewBitmap but no view is built.
        val ctx = context ?: return

        // 触摸交给rectMarker处理，并在图片上绘制标记框
        class OcrRectMarkerPreviewImageView(context: Context) : OcrPreviewImageView(context) {
            /**
             * The marker's gesture detector sees each touch first, and default handling runs only
             * when it does not consume the event.
             */
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouchEvent(event: MotionEvent): Boolean {
                return rectMarker.gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
            }

            /**
             * Marks are drawn after the picture so they appear on top of it.
             */
            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                rectMarker.drawer.draw(canvas)
            }
        }
        val previewImageView = OcrRectMarkerPreviewImageView(ctx).apply {
            setImageBitmap(bitmap)
        }
        // The drawable's intrinsic size is used as the source size for the picture-to-container
        // mapping.
        if (showMark) {
            showMarkLayout(
                previewImageView.drawable.intrinsicWidth,
                previewImageView.drawable.intrinsicHeight
            )
        } else {
            showOpenEdit(show = false)
        }
        // The old preview view is removed before the new one goes in at index 0, since
        // clearPreviewImage, resultUI, submitSuccessUI and the marker redraw callback all read
        // child 0 as the preview.
        clearPreviewImage()
        requireView().findViewById<FrameLayout>(
            R.id.ocr_jk_instruction_preview_container
        )
            .addView(previewImageView, 0)
    }

    /**
     * Enables marking and maps the picture into the container with CENTER fit, which keeps the
     * aspect ratio and centers it; for example a 1000x2000 picture in a 500x800 container scales
     * by min(0.5, 0.4) = 0.4 to 400x800, offset 50 px from the left.
     */
    private fun showMarkLayout(srcW: Int, srcH: Int) {
        rectMarker.gestureDetector.enable = true

        rectMarker.openEditMode = false

        val dstW = requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_container).width.toFloat()
        val dstH = requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_container).height.toFloat()
        val matrix = Matrix().apply {
            val srcRectF = RectF(0f, 0f, srcW.toFloat(), srcH.toFloat())
            val dstRectF = RectF(0f, 0f, dstW, dstH)
            setRectToRect(srcRectF, dstRectF, Matrix.ScaleToFit.CENTER)
        }
        rectMarker.updateMatrix(
            matrix,
            RectF(0f, 0f, dstW, dstH),
            RectF(0f, 0f, srcW.toFloat(), srcH.toFloat())
        ) // 图片到容器的映射矩阵
        // 按扫描结果添加框
        preProcessResult?.scanData?.rectangularList?.forEach {
            rectMarker.addRectUnit(
                it.isMarked(),
                it.l,
                it.t,
                it.r,
                it.b
            )
        }

        // The open-edit entry is shown and wired to a click handler built from the given block.
        showOpenEdit(show = true, whenOpenBlock = OcrJkInstructionFragmentShowMarkLayoutClosure2(this))
    }


    /**
     * Acts only on child 0 and only when it is an OcrPreviewImageView; its scan animation is
     * stopped and its bitmap detached before removal.
     */
    private fun clearPreviewImage() {
        requireView().findViewById<FrameLayout>(
            R.id.ocr_jk_instruction_preview_container
        )?.run {
            (getChildAt(0) as? OcrPreviewImageView)?.also {
                it.stopScan()
                it.setImageBitmap(null)
                requireView().findViewById<FrameLayout>(
                    R.id.ocr_jk_instruction_preview_container
                ).removeView(it)
            }
        }
    }

    /**
     * The view is removed before the bitmap is recycled, so no view is left holding a recycled
     * bitmap.
     */
    private fun recyclePreview() {
        clearPreviewImage()
        mPreviewBitmap?.recycle()
        mPreviewBitmap = null
    }

    private fun startCamera() {
        firstCameraPreviewFrameShowed = false
        startCameraFullScreen()
    }

    /**
     * 清空状态、临时数据、网络请求和预览
     */
    override fun reset() {
        // State 0 afterwards makes onAllowRecoverCamera return true, so the camera can be reopened
        // through onRecoverCamera.
        mCurrentState = 0
        mDialog?.dismiss()
        // The file written by preProcessing is deleted here; it is kept until now because
        // uploadBitmap reads it.
        saveBitmapFile?.delete()
        saveBitmapFile = null

        preProcessResult = null

        commitData = null

        // 取消网络请求
        scanHttpCancel.cancel()
        // Both handles are shared with the scan and submit requests, so any request still running
        // for the old picture is cancelled.
        submitHttpCancel.cancel()
        // Commit stays disabled until onMarkCountChanged reports at least one mark again.
        requireView().findViewById<ImageView>(R.id.ocr_jk_instruction_commit).isEnabled = false
        if (mCurrentState == 5) {
            getResultCollapseViewHelper().clear()
        }

        // Marks are cleared before the preview is recycled, so the marker does not keep the old
        // rectangles for the next picture.
        rectMarker.clear()
        recyclePreview()
        frameImageRecognizer?.cancelDetection() // 取消边框识别
        frameImageRecognizer?.setFrameDetectionListener(null)
        System.gc()
        System.runFinalization()
    }

    private fun initView() {
        // The predicate passed to adaptPxUI matches only the edit guide view.
        requireView().findViewById<ConstraintLayout>(R.id.ocr_mix_root)
            .adaptPxUI { it == requireView().findViewById<LinearLayout>(R.id.ocr_jk_instruction_guide_edit) }
        // The tracker must exist before the first preview frame, because onCameraFirstPreviewFrame
        // configures it.
        multiBoxTracker = OcrMultiBoxTracker(context)
    }

    override fun getContentViewLayoutId() = R.layout.ocr_fragment_jk_instruction
    private fun initMarker() {
        // The redraw callback invalidates the preview image at child 0, and does nothing once the
        // activity is detached or the container is empty.
        rectMarker.init(
            requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_container).context,
            getResourceProvider()
        ) {
            if (hasDetachedActivity) {
                return@init
            }
            requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_container)
                .also {
                    if (it == null || it.childCount == 0) return@init
                    val childView = it.getChildAt(0)
                    if (childView is ImageView) {
                        childView.invalidate()
                    }
                }
        }
        // Commit is enabled only while at least one rectangle is marked, and is disabled again
        // when no rectangles remain.
        rectMarker.listener = object : OcrRectMarker.Listener {
            override fun onRectCountChanged(count: Int) {
                // 没有框时不能提交
                if (count <= 0) {
                    requireView().findViewById<ImageView>(R.id.ocr_jk_instruction_commit).isEnabled = false
                }
            }

            override fun onMarkCountChanged(count: Int) {
                // 有标记时才能提交
                requireView().findViewById<ImageView>(R.id.ocr_jk_instruction_commit).isEnabled =
                    when {
                        count > 0 -> true
                        else -> false
                    }
            }

            override fun onThanMaxRectCount(maxRectCount: Int) {
            }

            override fun onThanMaxMarkRectCount(maxMarkRectCount: Int) {
                // The marker calls this when a mark beyond maxMarkRectCount is attempted; with the
                // limit below the message names 20.
                toast(-1, "最多只能标记${maxMarkRectCount}个")
            }
        }
        // Gestures stay off until showMarkLayout turns them on for a scanned picture.
        rectMarker.gestureDetector.enable = false
        rectMarker.openEditMode = false
        rectMarker.maxMarkRectCount = 20 //最多标记20个
    }

    /**
     * One handle for each request type, reused by every request of that type and cancelled in
     * reset.
     */
    private val submitHttpCancel = HttpCancel()
    private val scanHttpCancel = HttpCancel()


    /**
     * Result events for another instruction or photo are ignored.
     */
    private val commonEventObserver = Observer<Event> { event ->
        if (event.type == Event.Type.JK_RESULT) {
            val (instructId, photoId) = event.getJKResult()
            if (jkInstructId == instructId &&
                commitData?.photoId == photoId
            ) {
                // In state 4 with a close dialog open, the update is only recorded as UPDATE, and
                // the dialog's cancel listener applies it later; without a dialog it moves to
                // state 5 at once. Other states ignore the event.
                when (mCurrentState) {
                    4 -> {
                        if (mDialog?.isShowing == true) {
                            resultState = ResultState.UPDATE
                        } else {
                            changeState(5)
                            updateResultState()
                        }
                    }
                    5 -> {
                        updateResultState()
                    }
                }
            }
        }
    }

    /**
     * True while the scanner layout is visible, which is from previewUI until onScanResult hides
     * it.
     */
    private fun isErrorPointScanning(): Boolean =
        requireView().findViewById<OcrScannerLayout>(R.id.ocr_jk_instruction_scanner_layout).visibility == View.VISIBLE

    /**
     * Views, listeners and the marker are set up before changeState(1), since the camera and
     * commit button rely on them; when the camera is reusable and already started, the reuse
     * callback drives the state instead.
     */
    override fun onFirstShowedLazyLoadForViewPager() {
        initView()
        initListener()
        initMarker()
        if (!supportReuseCamera() || !isCameraStarted()) {
            getView()?.visibility = View.VISIBLE
            changeState(1)
        }
    }

    /**
     * Hiding the page always resets it; showing it again follows the same rule as the first show.
     */
    override fun onVisibleChangedForViewPager(isVisible: Boolean) {
        if (isVisible) {
            if (!supportReuseCamera() || !isCameraStarted()) {
                getView()?.visibility = View.VISIBLE
                changeState(1)
            }
        } else {
            reset()
        }
    }

    override fun supportReuseCamera(): Boolean {
        return true
    }

    override fun onReuseCameraWhenSwitchPager(cameraView: CameraView) {
        // changeState(0) clears the UI, then the state is set to 1 directly so that the running
        // camera is not started again.
        changeState(0)
        mCurrentState = 1
        getView()?.visibility = View.VISIBLE


        // The layout and open callbacks are replayed so the overlay lines up with the reused
        // camera view and the camera UI comes back, and the cleared flag makes the next frame
        // rebuild detection.
        firstCameraPreviewFrameShowed = false
        onCameraViewLayoutChanged(cameraView)
        onCameraOpen(cameraView)
    }

    override fun onDestroyView() {
        // reset runs before super.onDestroyView while requireView can still return the view it
        // touches.
        reset()
        OCRApi.commonEventHelper.removeObserve(commonEventObserver)
        super.onDestroyView()
    }

    override fun onCameraViewLayoutChanged(cameraView: CameraView) {
        // 边框图层与cameraView对齐
        val overlayX = cameraView.x
        val overlayY = cameraView.y
        val params = FrameLayout.LayoutParams(cameraView.layoutParams).apply {
            gravity = Gravity.TOP or Gravity.START
        }
        requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).layoutParams = params
        requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).x = overlayX
        requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).y = overlayY
    }

    override fun onCameraOpen(cameraView: CameraView) {
        // Kept for onCameraFirstPreviewFrame, which reads the preview size and orientation from
        // it.
        this.cameraView = cameraView

        cameraBottomButtonsContainerVisibility(true)
        requireView().findViewById<ConstraintLayout>(R.id.ocr_jk_instruction_rl_preview_bottom_buttons).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_container).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ocr_mix_tv_tip).visibility = View.VISIBLE
    }

    override fun onUpdateCameraPreviewFrameDataAfterOpened(
        data: ByteArray,
        camera: Camera
    ): Boolean {
        super.onUpdateCameraPreviewFrameDataAfterOpened(data, camera)
        // The first frame after a start or reuse sets up detection; an exception from detection is
        // only printed so later frames still run. The method returns true every time.
        if (!isDetached) {
            if (!firstCameraPreviewFrameShowed) onCameraFirstPreviewFrame()
            firstCameraPreviewFrameShowed = true
            try {
                frameImageRecognizer?.startDetection(data, camera)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    // 按预览尺寸和方向初始化边框识别与绘制
    private fun onCameraFirstPreviewFrame() {
        // Nothing is set up when the camera view or its properties are missing.
        val cameraProperties = cameraView?.cameraProperties ?: return
        val previewSize = cameraProperties.previewSize
        val sensorOrientation = cameraProperties.orientation
        // 初始化边框识别
        frameImageRecognizer = FrameImageRecognizer(context)
        frameImageRecognizer?.initDetector(
            previewSize.width,
            previewSize.height,
            sensorOrientation
        )
        multiBoxTracker?.setFrameConfiguration(
            previewSize.width,
            previewSize.height,
            sensorOrientation
        )

        // 设置边框监听
        frameImageRecognizer?.setFrameDetectionListener(
            object : FrameImageRecognizer.FrameDetectionListener {
                override fun detectionCoordinates(coordinates: Array<Point>) {
                    multiBoxTracker?.updatePoint(coordinates)
                    // postInvalidate can be called from any thread, so the overlay redraw does not
                    // depend on which thread delivers the coordinates.
                    requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay)
                        ?.postInvalidate()
                }
            }
        )
        requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).addCallback(
            object : OcrOverlayView.DrawCallback {
                override fun drawCallback(canvas: Canvas) {
                    // The quadrilateral is drawn only in state 1, so the overlay draws nothing in
                    // later states even if it stays visible.
                    if (mCurrentState == 1) {
                        multiBoxTracker?.drawQuadrilateral(canvas)
                    }
                }
            }
        )

        // The tracker is cleared and the overlay shown and redrawn through
        // runOnUiThreadWithCameraHost.
        runOnUiThreadWithCameraHost {
            multiBoxTracker?.clear()
            requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).visibility = View.VISIBLE
            requireView().findViewById<OcrOverlayView>(R.id.tracking_overlay).invalidate()
        }
    }

    override fun onClosePressed(): Boolean {
        // Back is handled in every state and the method always returns true; state 2 ignores it
        // while a picture is being taken.
        when (mCurrentState) {
            1 -> {
                runOnUiThreadWithCameraHost(OcrJkInstructionFragmentOnClosePressedClosure2)
                return true
            }
            2 -> return true
            3 -> {
                // In state 3 the scan-in-progress case goes first, then an open edit bar is
                // closed, and only otherwise is a confirmation dialog shown.
                if (isErrorPointScanning()) {
                    runOnUiThreadWithCameraHost(OcrJkInstructionFragmentOnClosePressedClosure)
                    return true
                }
                if (requireView().findViewById<FrameLayout>(R.id.ocr_jk_edit_rl_buttons).visibility == View.VISIBLE) {
                    closeEditing()
                    return true
                }
                showCloseDialog("还未完成内容的诊断，确定放弃并退出？")
                return true
            }
            4 -> {
                showCloseDialog("正在为你智能诊断，确认放弃并退出吗？")
                return true
            }
            5 -> {
                runOnUiThreadWithCameraHost(OcrJkInstructionFragmentOnClosePressedClosure3)
                return true
            }
            else -> {
                runOnUiThreadWithCameraHost(OcrJkInstructionFragmentOnClosePressedClosure4)
                return true
            }
        }
    }

    /**
     * Hides the edit buttons and title and turns off edit mode on the marker, leaving the marks in
     * place.
     */
    internal fun closeEditing() {
        requireView().findViewById<FrameLayout>(R.id.ocr_jk_edit_rl_buttons).visibility = View.GONE
        showEditingTitle(false)
        rectMarker.openEditMode = false
    }

    /**
     * The scanner layout is hidden for every outcome, including cancellation.
     */
    internal fun onScanResult(result: Result) {
        requireView().findViewById<OcrScannerLayout>(R.id.ocr_jk_instruction_scanner_layout).visibility = View.GONE
        // Success needs code 0 plus both the processed bitmap and its saved path, as checked in
        // Result.isSuccess.
        if (result.isSuccess()) {
            preProcessResult = result
            cameraBottomButtonsContainerVisibility(false)
            requireView().findViewById<ConstraintLayout>(R.id.ocr_jk_instruction_rl_preview_bottom_buttons).visibility = View.VISIBLE
            showPreview(result.bitmap, showMark = true)
            val rectangularList = result.scanData?.rectangularList
            // With no scanned rectangles the edit guide is shown; otherwise the mark guide is.
            if (rectangularList.isNullOrEmpty()) {
                showGuide(Guide.Edit)
            } else {
                showGuide(Guide.Mark)
            }
        } else if (result.code != Result.CANCEL_CODE) {
            retryTakePicture()
            toast(result.code, result.errMsg.orEmpty())
        }
    }

    /**
     * UI for state 5: returns without showing anything when the preview view is missing; otherwise
     * the scan animation stops and the result panel gets the instruction and photo ids before it
     * shows WAIT.
     */
    private fun resultUI() {
        requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_container)?.apply {
            if (childCount == 0) return
            val view = getChildAt(0)
            if (view !is OcrPreviewImageView) return
            view.stopScan()
            requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_commit_result).visibility =
                View.VISIBLE
            getResultCollapseViewHelper().updateIds(jkInstructId, commitData?.photoId)
            getResultCollapseViewHelper().showOf(
                OcrJKResultCollapseView.State.WAIT,
                false
            )
        }
    }

    /**
     * Shows or hides the edit guide view.
     */
    internal fun showGuideForEdit(isVisible: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.ocr_jk_instruction_guide_edit).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Passing no block removes the click listener, so a hidden entry keeps no old handler.
     */
    private fun showOpenEdit(
        show: Boolean,
        whenOpenBlock: (() -> Unit)? = null
    ) {
        requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_open_edit_container)
            .visibility = if (show) View.VISIBLE else View.GONE
        if (whenOpenBlock == null) {
            requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_open_edit_container)
                .setOnClickListener(null)
        } else {
            requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_open_edit_container)
                .setOnClickListener(OcrJkInstructionFragmentShowOpenEditClosure(whenOpenBlock))
        }
    }

    /**
     * UI for state 4: resultState starts at WAIT so an UPDATE left from an earlier submit does not
     * carry over.
     */
    private fun submitSuccessUI() {
        // 显示提交后的扫描动画和等待结果
        resultState = ResultState.WAIT

        showOpenEdit(show = false)
        // Gestures are turned off so the submitted marks can no longer change.
        rectMarker.gestureDetector.enable = false

        requireView().findViewById<ImageView>(R.id.ocr_jk_instruction_wait_result).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.ocr_jk_instruction_btn_retry).isEnabled = false
        requireView().findViewById<FrameLayout>(R.id.ocr_jk_instruction_preview_container)?.apply {
            if (childCount == 0) return
            val view = getChildAt(0)
            if (view !is OcrPreviewImageView) return
            view.startScan()
            // Starts the scan animation and posts a runnable holding the view and this fragment to
            // run 10000 ms later.
            view.postDelayed(OcrJkInstructionFragmentSubmitSuccessUIInlinedRunLambda1(view, this@OcrJkInstructionFragment), 10000)
        }
    }


    private fun showCloseDialog(content: String) {
        // The dialog is built through runOnUiThreadWithCameraHost with the given message.
        runOnUiThreadWithCameraHost(OcrJkInstructionFragmentShowCloseDialogClosure(this, content))
    }

    /**
     * The ids are captured when the dialog is made, and the pending state is applied on dismissal
     * only if the page is still in state 4 and both ids still equal waitShowResultJkInstructId and
     * waitShowResultJkInstructPid.
     */
    internal fun createCancelListener(currentId: Long?, currentPid: Long?): (Dialog) -> Unit {
        return {
            it.dismiss()
            mDialog = null
            if (mCurrentState == 4 && currentId == waitShowResultJkInstructId &&
                currentPid == waitShowResultJkInstructPid
            ) {
                // WAIT moves to state 5; UPDATE also refreshes the result that arrived while the
                // dialog was open.
                when (resultState) {
                    ResultState.WAIT -> changeState(5)
                    ResultState.UPDATE -> {
                        changeState(5)
                        updateResultState()
                    }
                }
            }
        }
    }

    internal var mDialog: Dialog? = null

    /**
     * With showDialog the user confirms first; without it the page resets, hides everything
     * through state 0 and reopens the camera through state 1.
     */
    internal fun retryTakePicture(showDialog: Boolean = false) {
        if (showDialog) {
            runOnUiThreadWithCameraHost(OcrJkInstructionFragmentRetryTakePictureClosure(this))
        } else {
            reset()
            changeState(0)
            changeState(1)
        }
    }

    /**
     * Refreshes the result panel's data and shows it in WAIT.
     */
    private fun updateResultState() {
        getResultCollapseViewHelper().updateDataAndShowOf(
            OcrJKResultCollapseView.State.WAIT,
            false
        )
    }

    /**
     * Compared with the ids captured by createCancelListener to decide whether a closing dialog
     * may still apply the pending result.
     */
    internal var waitShowResultJkInstructId: Long? = null

    internal var waitShowResultJkInstructPid: Long? = null


    /**
     * seq is both the holder of the task number and the monitor, and the lock is held while
     * launchTask returns and scanSeq is set. Returns the task number, or null when launchTask
     * gives none.
     */
    private fun startScan(bitmap: Bitmap, onResult: (Result) -> Unit): Int? {
        // 任务序号在任务内部也会用到
        // The task waits on seq until the number stands in seq and in scanSeq.
        val seq = AtomicReference<Int?>(null)
        synchronized(seq) {
            seq.set(launchTask(OcrJkInstructionFragmentStartScanClosure(this, seq, onResult, bitmap)))
            scanSeq = seq.get()
        }
        return seq.get()
    }

    @WorkerThread
    internal fun preProcessing(bitmap: Bitmap?, result: Result) {
        if (bitmap == null) {
            result.preProcessingFail()
            return
        }
        try {
            val detectionResult: DetectionResult = BitmapDetector.getInstance().bitmapPretreatment(
                "ALBUM",
                bitmap,
                false
            )
            val code: Int = detectionResult.code
            // Any code from bitmapPretreatment other than 17 counts as a failure.
            if (code != 17) {
                result.preProcessingFail()
                return
            }
            val outputBitmap: Bitmap? = detectionResult.bitmap
            // A cache file named from the current time in milliseconds holds the processed bitmap;
            // without a cache file the step fails.
            val saveFile = getCacheFile("temp_${System.currentTimeMillis()}.jpg")
            if (saveFile == null) {
                result.preProcessingFail()
                return
            }
            val saveFileAbsolutePath = saveFile.absolutePath
            BitmapUtils.saveBitmapAtPath(context, detectionResult.bitmap, saveFileAbsolutePath)
            // success only sets code 0; isSuccess also needs the bitmap and path set on the next
            // lines.
            result.success()
            result.bitmap = outputBitmap
            result.bitmapFileAbsolutePath = saveFileAbsolutePath
            // Kept so uploadBitmap can pass it to its callback and reset can delete it.
            saveBitmapFile = File(saveFileAbsolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            result.preProcessingFail()
        }
    }

    @WorkerThread
    internal fun uploadBitmap(result: Result) {
        // 等待上传回调唤醒
        synchronized(lock) {
            newUploader().uploadFile(
                BridgeUploadForMagicCamera,
                result.bitmapFileAbsolutePath!!,
                OcrJkInstructionFragmentUploadBitmapInlinedSynchronizedLambda1(saveBitmapFile!!, this, result)
            )
            lock.wait()
        }
    }

    internal fun scanFromNet(result: Result) {
        // 等待扫描回调唤醒
        synchronized(lock) {
            OcrScanHttp.scanJKInstruction(
                result.imageUrl,
                jkInstructSubject,
                scanHttpCancel,
                {
                    synchronized(lock) {
                        result.scanData = it
                        lock.notifyAll()
                    }
                },
                { message, code ->
                    synchronized(lock) {
                        result.code = code ?: Result.FAIL_NET_CODE
                        result.errMsg = message ?: Result.FAIL_NET_MSG
                        lock.notifyAll()
                    }
                }
            )
            lock.wait()
        }
    }

    /**
     * Monitor shared by uploadBitmap, scanFromNet and their callbacks.
     */
    internal val lock = Object()

    /**
     * UPDATE means a matching result arrived while a close dialog was open in state 4.
     */
    private var resultState = ResultState.WAIT

    /**
     * All three fields are replaced together, so an argument left out becomes null.
     */
    fun onJKInstructionChanged(
        jkInstructName: String? = null,
        jkInstructId: Long? = null,
        jkInstructSubject: List<OcrJkInterventionInstructionListResp.Subject>? = null
    ) {
        this.jkInstructName = jkInstructName
        this.jkInstructId = jkInstructId
        this.jkInstructSubject = jkInstructSubject
    }

    override fun onInterceptHideEntryAction(): Boolean {
        // Returns true while no instruction id is selected.
        return if (jkInstructId == null) {
            true
        } else {
            false
        }
    }

    private fun commitReal(
        scanResult: Result,
        success1: (OcrJKInstructionSubmitInfo.Data) -> Unit,
        fail1: (String?, Int?) -> Unit
    ) {
        // Sends the scan data, the selected instruction id and only the marked rectangles, with
        // the shared submit handle.
        OcrSubmitHttp.submitJKInstruction(
            scanResult.scanData,
            jkInstructId,
            rectMarker.markedRectList,
            submitHttpCancel,
            OcrJkInstructionFragmentCommitRealClosure(fail1, success1),
            OcrJkInstructionFragmentCommitRealClosure2(fail1)
        )
    }

    override fun getTitle() = "教空指令"

    /**
     * Ignored once the activity is detached; the new state is stored before its UI runs, so that
     * UI and any callback it triggers see the new value.
     */
    fun changeState(toState: Int) {
        if (hasDetachedActivity) {
            return
        }
        mCurrentState = toState
        when (toState) {
            0 -> noneUI()
            1 -> {
                // When the camera may not open, the page falls back to state 0, which also stores
                // 0.
                if (allowOpenCamera()) {
                    startCamera()
                } else {
                    changeState(0)
                }
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.ocr_mix_tv_tip).visibility = View.GONE
            }
            3 -> previewUI()
            4 -> submitSuccessUI()
            5 -> resultUI()
        }
    }

    /**
     * The camera may be recovered only from state 0, paused only from state 1, and the title is
     * clickable only in state 1.
     */
    override fun onAllowRecoverCamera(): Boolean {
        return mCurrentState == 0
    }

    override fun onRecoverCamera() {
        changeState(1)
    }

    override fun onAllowPauseCamera(): Boolean {
        return mCurrentState == 1
    }

    override fun onPauseCamera() {
        reset()
        changeState(0)
    }

    override fun onAllowClickTitle(): Boolean {
        return mCurrentState == 1
    }

    private fun getResultCollapseViewHelper(): OcrJkResultCollapseViewHelper {
        // The helper is created on first use, when the result panel is first touched.
        return resultCollapseViewHelperDelegate.value
    }

    override fun onImageChoose(bitmap: Bitmap) {
        // A chosen image goes through the same preview and scan path as a taken picture.
        runOnUiThreadWithCameraHost {
            previewAndPrepareStartScan(bitmap)
        }
    }

    override fun onAllowTakePicture(): Boolean {
        // Every take-picture request is allowed and moves to state 2.
        changeState(2)
        return true
    }

    override fun onTakePicture(image: CameraKitImage) {
        val cameraViewWidth = getCameraViewWidth()
        val cameraViewHeight = getCameraViewHeight()
        Log.e(TAG, "preview-> width:${cameraViewWidth}, height:${cameraViewHeight}")
        var srcBitmap = image.createBitmap()
        // 按cameraView的宽高比从顶部裁剪图片

        val dstHeight = (srcBitmap.width.toFloat() / cameraViewWidth * cameraViewHeight + 0.5f).toInt()
        if (dstHeight < srcBitmap.height) {
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.width, dstHeight)
        }
        previewAndPrepareStartScan(srcBitmap)
    }

    private fun previewAndPrepareStartScan(bitmap: Bitmap) {
        Log.e(
            TAG, "bitmap-> width:${bitmap.width} height:${bitmap.height} size:${
                bitmap.byteCount / 1024f / 1024
            }M"
        )
        // Stored before state 3 is posted, because previewUI shows mTakePictureBitmap.
        mTakePictureBitmap = bitmap

        runOnUiThreadWithCameraHost {
            changeState(3)
        }

        // startScan has already set scanSeq; this stores the same returned number.
        scanSeq = startScan(bitmap, OcrJkInstructionFragmentPreviewAndPrepareStartScanClosure2(this))
    }




    private fun commit() {
        // Submits only from state 3, restarts the camera when no scan result is held, and stops
        // with a toast when there is no network.
        if (mCurrentState != 3) {
            return
        }
        val result = preProcessResult
        if (result == null) {
            retryTakePicture()
            return
        }
        if (!isNetworkAvailable()) {
            toast(-1, "网络不给力，请重试")
            return
        }
        // The loading check keeps a second tap from sending a duplicate submit.
        if (isLoading()) {
            return
        }
        showLoading()
        commitReal(
            result,
            {
                // onSuccess
                dismissLoading()
                // commitData's photoId is what commonEventObserver later matches result events
                // against.
                commitData = it
                changeState(4)
            },
            { errorMsg, errorCode ->
                // onFailure
                dismissLoading()
                // The server's code and message are shown only when both are present; otherwise a
                // generic network message is shown.
                if (errorCode != null && errorMsg != null) {
                    toast(errorCode, errorMsg)
                } else {
                    toast(-1, "网络不给力，请重试")
                }
            }
        )
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ocr_jk_instruction_commit).setOnClickListener2 {
            //submit
            commit()
        }

        requireView().findViewById<TextView>(R.id.ocr_jk_instruction_btn_retry).setOnClickListener2 {
            retryTakePicture(showDialog = true)
        }

        requireView().findViewById<View>(R.id.ocr_jk_instruction_rl_preview_bottom_buttons_stub).setOnClickListener(OcrJkInstructionFragmentInitListenerClosure3)


        requireView().findViewById<ImageView>(R.id.ocr_jk_instruction_wait_result).setOnClickListener(OcrJkInstructionFragmentInitListenerClosure4)

        // Registered with observeForeverEvent, so it stays active until onDestroyView removes it.
        OCRApi.commonEventHelper.observeForeverEvent(commonEventObserver)
    }

    /**
     * Carries one scan task through pre-processing, upload and scanning; code 0 means no step has
     * failed yet. Being a data class, its equality and copy cover only code and errMsg.
     */
    data class Result(var code: Int = 0, var errMsg: String? = null) {

        var seq: Int? = null // nullable

        var scanData: OcrJKInstructionScanInfo.Data? = null

        var bitmapFileAbsolutePath: String? = null

        var bitmap: Bitmap? = null

        var imageUrl: String? = null

        /**
         * Needs code 0 plus a processed bitmap and a saved file path.
         */
        fun isSuccess(): Boolean {
            return code == 0 && bitmap != null && bitmapFileAbsolutePath != null
        }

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
         * errMsg is cleared, and onScanResult ignores this code instead of showing a toast.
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
         * Uses the network failure code with a server-error message.
         */
        fun imageFail(): Result {
            code = FAIL_NET_CODE
            errMsg = FAIL_IMAGE_MSG
            return this
        }

        /**
         * Error codes and the messages shown to the user for each failure kind.
         */
        companion object {
            const val FAIL_SCAN_CODE = 100001
            const val FAIL_SCAN_MSG = "未识别到题目，请重新拍摄"

            const val FAIL_NET_CODE = 100003
            const val FAIL_NET_MSG = "网络不给力，请重试"

            const val FAIL_IMAGE_MSG = "服务器开小差了，请重试"


            const val CANCEL_CODE = 100005
        }
    }

    /**
     * WAIT is the normal wait after a submit; UPDATE records a result to replay once a close
     * dialog is dismissed.
     */
    enum class ResultState {
        WAIT, UPDATE
    }
}
