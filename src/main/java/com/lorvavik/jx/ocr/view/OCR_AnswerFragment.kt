/*
 * Runs a paged answer-sheet capture flow: it photographs one page at a time, hands each bitmap to
 * `core` for scanning, and then previews the recognized pages in a ViewPager before they are
 * committed. `mCurrentUIState` holds one of the `UI_STATE_*` values and decides which views are
 * visible. `changeUI` runs the setup for a state and ignores a request for the state already
 * current, while `reset` and `onShow` write the field directly. A capture goes `onTakePicture` →
 * SCAN → `core.scanAnswer`, with this fragment as the listener. `onPreDoTaskWithScanAnswerCard`
 * advances the scan progress, and `onSuccess` records the page and the total. When the progress
 * fills, the listener set in `initListener` moves on to preview or back to the camera. Frame
 * rectangles from the shade layout size the camera, the preview pager and the scan image.
 */
package com.lorvavik.jx.ocr.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.ocr.OCRAnswerListener
import com.lorvavik.jx.core.ocr.OCRConstants
import com.lorvavik.jx.core.ocr.OCRResult
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.common.http.AccountManager
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.OCR_CommitAnswerCardModel
import com.lorvavik.jx.ocr.widget.OCR_AnswerShadeLayout
import com.lorvavik.jx.ocr.widget.OCR_CameraRectInfo
import com.lorvavik.jx.ocr.widget.OCR_PageProgressView
import com.lorvavik.jx.ocr.widget.OCR_PreviewImageView
import com.lorvavik.jx.ocr.widget.OCR_ScalePageTransformer
import com.lorvavik.jx.ocr.widget.OCR_ScanLayout
import com.lorvavik.jx.ocr.widget.OCR_ScanProgressView
import com.lorvavik.ui.resouces.screen.PxScaleCore
import com.lorvavik.ui.resouces.screen.adaptPxUI
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.wonderkiln.camerakit.CameraKitImage
import java.io.File

/**
 * Besides the fragment callbacks, it implements `OCRAnswerListener`, so `core` reports scan steps,
 * success, errors and updated pictures back to the methods at the bottom of this class.
 */
class OCR_AnswerFragment : OCR_BaseCameraFragment(), OCRAnswerListener {

    companion object {
        const val TAG = "OCR_AnswerFragment"
        /**
         * Used as the pager's normal offscreen limit and also read by `isVirtualPage`. With 2, a
         * page counts as virtual only when the total exceeds 4 and the page lies between 4 and
         * total − 1.
         */
        const val DEFAULT_offscreenPageLimit = 2
        /**
         * The only state with no branch in `changeUI` and `false` from `onBackPressed`. `reset`
         * sets it so that the next `changeUI` call is never skipped as a repeat.
         */
        const val UI_STATE_NONE = 0
        const val UI_STATE_CAMERA = 1
        const val UI_STATE_SCAN = 2
        const val UI_STATE_FAIL = 3
        const val UI_STATE_PREVIEW_LAST = 4
        const val UI_STATE_PREVIEW_ALL = 5
    }

    /**
     * 拍摄前
     */
    override fun onPrepareTakePicture() {
    }

    override fun getTitle(): String {
        return "拍答题卡"
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.ocr_fragment_answer
    }

    /**
     * Adapts the root for pixel scaling, sets the pager's normal offscreen limit and hands the
     * shade layout the ratio string `"3:4"`. Later frame rectangles reach `initListener`'s change
     * listener.
     */
    override fun initView() {
        mRootView?.let {
            adaptPxUI(it, OCRAnswerFragmentInitViewClosure)
        }
        // `isVirtualPage` reads this limit, so it must hold the default before any result is
        // checked.
        requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).offscreenPageLimit = DEFAULT_offscreenPageLimit
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).setRadio("3:4")
    }

    /**
     * Calls `cameraUI` directly rather than through `changeUI`, so the state field is not changed
     * here and the view setup runs each time the camera opens.
     */
    override fun onCameraOpen() {
        cameraUI()
    }

    override fun initListener() {
        //监听取景框宽高变化
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).setCameraRectChangeListener {
            // Equal rectangles are dropped before `updateUIByCameraRectChange`, which could
            // otherwise stop and restart the camera for a notification that changes nothing.
            if (mCameraRectInfo == it) return@setCameraRectChangeListener//过滤重复的通知
            mCameraRectInfo = it
            updateUIByCameraRectChange()
        }
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_retry).setOnClickListener {
            backCameraUIDoRetryTakePicture()
        }
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_commit).setOnClickListener {
            commit()
        }
        // Fires once the scan progress is full, which `onPreDoTaskWithScanAnswerCard` causes on
        // COMPLETE. With a total of 3 and page 2 recognized, it returns to the camera for page 3.
        // With total 3 and page 3 it goes to PREVIEW_LAST, and with total 1 and page 1 straight to
        // PREVIEW_ALL.
        requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).onProgressFullListener {
            val mOcr_answerProgress = requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress)
            val mTotalPage = mOcr_answerProgress.totalPage
            if (mTotalPage == mCurrentSuccessfulPage) {//如果全部页码都成功则进入最终预览
                if (mTotalPage == 1) {//单页识别成功则直接预览图
                    changeUI(UI_STATE_PREVIEW_ALL)
                } else {//多页识别成功则指预览识别成功的最后一页
                    changeUI(UI_STATE_PREVIEW_LAST)
                }
            } else {
                changeUI(UI_STATE_CAMERA)
            }
            mOcr_answerProgress.setPage(mCurrentSuccessfulPage)
        }
    }

    /**
     * Reads the page number before switching to SCAN, then takes the bitmap. UI work is posted
     * through `runOnCameraActivityUiThread`, and the scan result arrives later through the
     * listener methods.
     */
    override fun onTakePicture(image: CameraKitImage) {
        val page: Int = getCropPage()
        runOnCameraActivityUiThread { changeUI(UI_STATE_SCAN) }
        getCameraViewWidth()
        getCameraViewHeight()
        Log.e(TAG, "getBitmap前" + SystemClock.elapsedRealtime())
        val bitmap = image.bitmap
        Log.e(TAG, "bitmap      -> width:${bitmap.width} height:${bitmap.height} size:${bitmap.byteCount / 1024f / 1024}M")
        Log.e(TAG, "getBitmap后" + SystemClock.elapsedRealtime())

        // Kept so that `onUpdatePicture` and `recycleScanPreviewBitmap` can free this original
        // capture once a processed picture replaces it.
        mCurrentScanPreviewBitmap = bitmap
        runOnCameraActivityUiThread(OCRAnswerFragmentOnTakePictureClosure2(this, bitmap))
        // A scan is started only while an activity is attached and `core` is non-null.
        activity?.let { core?.scanAnswer(it, page, bitmap, this) }
    }

    /**
     * 切换UI状态
     */
    internal fun changeUI(uiState: Int) {
        // Repeated requests are ignored. For example, `onShow` has already set CAMERA, so a
        // following `changeUI(UI_STATE_CAMERA)` returns here without starting the camera again.
        if (uiState == mCurrentUIState) return
        mCurrentUIState = uiState
        when (uiState) {
            // The CAMERA branch only starts the camera. The camera views themselves are laid out
            // by `cameraUI` when `onCameraOpen` runs.
            UI_STATE_CAMERA -> startCamera()
            UI_STATE_SCAN -> scanUI()
            UI_STATE_FAIL -> failUI()
            UI_STATE_PREVIEW_LAST -> previewLastUI()
            UI_STATE_PREVIEW_ALL -> previewAllUI()
        }
    }

    /**
     * 包含了拍照和预览的区域
     */
    override fun cameraUI() {
        recycleNonBitmap()//清理内存中的图片
        mScanPreviewImageView?.setImageBitmap(null)
        mScanPreviewImageView?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ocr_answer_iv_preview).setImageBitmap(null)
        requireView().findViewById<ImageView>(R.id.ocr_answer_iv_preview).visibility = View.GONE
        val cropPage: Int = getCropPage()
        cameraUIAllInitButtonsVisibility(cropPage == 1)
        // The first page gets every initial button and scrolling. Later pages lock scrolling and
        // keep only the primary button, and the title is formatted with the page number twice and
        // the total page count.
        if (cropPage == 1) {
            cameraUIAllInitButtonsVisibility(true)
            enableScroll(true)
            getTitleView()?.let {
                it.text = String.format(resources.getString(R.string.ocr_camera_tv_title_take), cropPage)
            }
        } else {
            cameraUIAllInitButtonsVisibility(false)
            enableScroll(false)
            cameraPrimaryButtonVisibility(true)
            val mOcr_answerProgress = requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress)
            getTitleView()?.let {
                it.text = String.format(
                        resources.getString(R.string.ocr_camera_tv_title_take_n),
                        cropPage,
                        cropPage,
                        mOcr_answerProgress.totalPage)
            }
        }

        getTitleView()?.visibility = View.VISIBLE
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).visibility = View.VISIBLE
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).showLogo(true)
        getBackView()?.setImageResource(R.drawable.ocr_camera_back)
        getBackView()?.visibility = View.VISIBLE

        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_retry).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_commit).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_tip).visibility = View.VISIBLE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_preview_page_tip).visibility = View.GONE
        requireView().findViewById<OCR_ScanLayout>(R.id.ocr_answer_scan_layout).dismiss()

        requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress).visibility = View.GONE
        // Empties the scan progress so that the next scan's `PRE_PIC` step starts counting from
        // zero.
        requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).setTotalProgress(0)
        requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).visibility = View.GONE
    }

    /**
     * 扫码UI，适用于UI_STATE_SCAN状态
     */
    private fun scanUI() {
        // Cleared at the start of every scan, so only an error during this scan can make a retry
        // call `reset`.
        mScanFailRestartFlag = false
        getTitleView()?.let {
            it.text = String.format(resources.getString(R.string.ocr_camera_tv_title_scan), getCropPage())
        }
        cameraUIAllInitButtonsVisibility(false)
        // The camera is stopped while the captured image, placed over the frame by
        // `addScanPreviewImageView`, stays visible under the scan progress and tip.
        stopCamera()
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).showLogo(false)
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).visibility = View.VISIBLE
        getBackView()?.setImageResource(R.drawable.ocr_camera_close)
        getBackView()?.visibility = View.VISIBLE

        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_retry).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_commit).visibility = View.GONE
        mScanPreviewImageView?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ocr_answer_iv_preview).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_tip).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_preview_page_tip).visibility = View.GONE

        requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress).visibility = View.GONE
        requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).visibility = View.VISIBLE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).visibility = View.VISIBLE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).visibility = View.VISIBLE
    }

    /**
     * 包含了预览重拍UI，适用于UI_STATE_FAIL状态
     */
    private fun failUI() {
        getTitleView()?.let {
            it.text = String.format(resources.getString(R.string.ocr_camera_tv_title_scan), getCropPage())
        }
        cameraUIAllInitButtonsVisibility(false)
        stopCamera()
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).showLogo(false)
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).visibility = View.VISIBLE
        getBackView()?.setImageResource(R.drawable.ocr_camera_close)
        getBackView()?.visibility = View.VISIBLE

        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_retry).visibility = View.VISIBLE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_commit).visibility = View.GONE
        mScanPreviewImageView?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ocr_answer_iv_preview).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_tip).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_preview_page_tip).visibility = View.GONE
        requireView().findViewById<OCR_ScanLayout>(R.id.ocr_answer_scan_layout).dismiss()

        requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress).visibility = View.GONE
        requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).visibility = View.GONE
    }

    /**
     * 最后一页预览，适用于UI_STATE_PREVIEW_LAST页面
     */
    private fun previewLastUI() {
        getTitleView()?.let {
            it.text = String.format(resources.getString(R.string.ocr_camera_tv_title_commit))
        }
        cameraUIAllInitButtonsVisibility(false)
        stopCamera()
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).showLogo(false)
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).visibility = View.GONE
        getBackView()?.setImageResource(R.drawable.ocr_camera_back)
        // The back icon is hidden here, and `onBackPressed` consumes back in this state without
        // acting on it.
        getBackView()?.visibility = View.INVISIBLE

        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_retry).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_commit).visibility = View.VISIBLE
        mScanPreviewImageView?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ocr_answer_iv_preview).visibility = View.VISIBLE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_tip).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_preview_page_tip).visibility = View.GONE
        requireView().findViewById<OCR_ScanLayout>(R.id.ocr_answer_scan_layout).dismiss()

        requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress).visibility = View.GONE
        requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).visibility = View.GONE

        // Only the newest result is placed in the pager, using the adapter branch for
        // PREVIEW_LAST.
        val result: List<OCRResult>? = core?.getAll()
        if (!result.isNullOrEmpty()) {
            val lastReal = mutableListOf(result.last())
            previewPictures(lastReal)
        }
        // A one-shot hook: the listener removes itself before switching to PREVIEW_ALL, so a later
        // full report from the page progress does not switch states again.
        requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress).setProgressFullListener {
            requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress).setProgressFullListener(null)
            changeUI(UI_STATE_PREVIEW_ALL)
        }
    }

    /**
     * 全部页预览，适用于UI_STATE_PREVIEW_ALL状态
     */
    private fun previewAllUI() {
        getTitleView()?.let {
            it.text = String.format(resources.getString(R.string.ocr_camera_tv_title_commit))
        }
        cameraUIAllInitButtonsVisibility(false)
        stopCamera()
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).visibility = View.GONE
        requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout).showLogo(false)
        getBackView()?.setImageResource(R.drawable.ocr_camera_back)
        getBackView()?.visibility = View.VISIBLE

        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_retry).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_commit).visibility = View.VISIBLE
        mScanPreviewImageView?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ocr_answer_iv_preview).visibility = View.VISIBLE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_tip).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_preview_page_tip).visibility = View.GONE
        requireView().findViewById<OCR_ScanLayout>(R.id.ocr_answer_scan_layout).dismiss()

        requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress).visibility = View.GONE
        requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).visibility = View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).visibility = View.GONE

        // Runs after the views are set and the state is already PREVIEW_ALL, which
        // `previewPictures` relies on to pick the full adapter and the page-change handling.
        previewAll()
    }

    /**
     * 提交拍答题卡/ 完成目标
     */
    private fun commit() {
        val resultArray = core?.getAll()
        if (resultArray == null || resultArray.isEmpty()) return
        showLoading()
        OCR_CommitAnswerCardModel.commit(
                resultArray,
                {
                    dismissLoading()
                    jumpSuccess()
                },
                { code, message ->
                    dismissLoading()
                    toast(code, message)
                },
                mCommitCancelHandle)
    }

    /**
     * 拍照重试，需要时先重置，再变回Camera UI
     */
    private fun backCameraUIDoRetryTakePicture() {
        if (mScanFailRestartFlag) reset()
        changeUI(UI_STATE_CAMERA)
    }

    /**
     * 预览全部页，虚拟页使用最后一页的图片
     */
    private fun previewAll() {
        mScanPreviewImageView?.setImageBitmap(null)
        requireView().findViewById<ImageView>(R.id.ocr_answer_iv_preview).setImageBitmap(null)
        // `previewPictures` raises the limit to the result count, so it is put back first. This
        // keeps `isVirtualPage` below testing against the default and not against a previous
        // preview's size.
        requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).offscreenPageLimit = DEFAULT_offscreenPageLimit
        val all: List<OCRResult>? = core?.getAll()
        if (all != null) {
            for (ocrResult in all) {
                val virtualPage = isVirtualPage(ocrResult)
                Log.e(TAG, "previewAll() page:${ocrResult.page},isVirtualPage:$virtualPage")
                if (virtualPage) {
                    // With 6 pages and a limit of 2, pages 4 and 5 are virtual and are given page
                    // 6's bitmap object.
                    ocrResult.preBitmap = all.last().preBitmap
                }
            }
        }
        previewPictures(all)
    }

    /**
     * @param result 用于预览的识别结果集合
     */
    private fun previewPictures(result: List<OCRResult>?) {
        if (result == null || result.isEmpty()) {
            return
        }
        requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).setPageTransformer(false, OCR_ScalePageTransformer(1f))
        requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).clearOnPageChangeListeners()
        requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).offscreenPageLimit = result.size
        requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).adapter = when (mCurrentUIState) {
            UI_STATE_PREVIEW_ALL -> object : PagerAdapter() {
                override fun isViewFromObject(view: View, obj: Any): Boolean {
                    return view == obj
                }

                override fun getCount(): Int {
                    return result.size
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val itemFrameLayout = FrameLayout(container.context)
                    val imageView = OCR_PreviewImageView(container.context)
                    imageView.setBackgroundColor(Color.WHITE)
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    itemFrameLayout.addView(imageView)
                    val ocrResult = result[position]
                    // A view id is generated once per result and stored on it, so `destroyItem`
                    // can later find this `ImageView` again inside the container.
                    if (!ocrResult.hasViewId()) {
                        val id = View.generateViewId()
                        ocrResult.id = id
                        imageView.id = id
                    } else {
                        imageView.id = ocrResult.id
                    }
                    // Prefers the bitmap still in memory. After `destroyItem` has recycled it, the
                    // page is loaded again from its temp file through Glide.
                    if (ocrResult.preBitmap != null && ocrResult.preBitmap?.isRecycled == false) {
                        Log.e(TAG, "instantiateItem, page：${ocrResult.page}，加载内存图片")
                        imageView.setImageBitmap(result[position].preBitmap)//使用内存图片
                    } else {
                        Log.e(TAG, "instantiateItem, page：${ocrResult.page}，glide加载文件图片")
                        Glide.with(activity).load(File(ocrResult.tempFilePath ?: "")).dontAnimate().into(imageView)//使用文件图片
                    }
                    // Each item takes the pager's current size, which
                    // `updateViewPagerUIByCameraRect` derives from the camera frame.
                    val itemViewPagerLayoutParams = ViewPager.LayoutParams()
                    itemViewPagerLayoutParams.width = requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).width
                    itemViewPagerLayoutParams.height = requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).height
                    container.addView(itemFrameLayout, itemViewPagerLayoutParams)
                    return itemFrameLayout
                }

                // In the all-pages state, a destroyed page frees its memory bitmap and sets it to
                // null, so that when it is rebuilt it comes from the file. Pages loaded by Glide
                // are cleared through Glide instead.
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    val ocrResult = result[position]
                    val scanPreviewImageView = container.findViewById<ImageView>(ocrResult.id)
                    scanPreviewImageView?.setImageBitmap(null)

                    when (mCurrentUIState) {
                        UI_STATE_PREVIEW_ALL -> {
                            if (ocrResult.preBitmap != null && ocrResult.preBitmap?.isRecycled == false) {
                                Log.e(TAG, "destroyItem, page：${ocrResult.page}，销毁内存图片")
                                ocrResult.preBitmap?.recycle()
                                ocrResult.preBitmap = null
                            } else {
                                Log.e(TAG, "destroyItem, page：${ocrResult.page}，glide销毁文件图片")
                                Glide.clear(scanPreviewImageView)
                            }
                        }
                        else -> {
                        }
                    }
                    container.removeView(obj as View)
                }
            }
            UI_STATE_PREVIEW_LAST -> object : PagerAdapter() {
                override fun isViewFromObject(view: View, obj: Any): Boolean {
                    return view == obj
                }

                override fun getCount(): Int {
                    return result.size
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val itemFrameLayout = FrameLayout(container.context)
                    val view = OCR_PreviewImageView(container.context)
                    view.scaleType = ImageView.ScaleType.FIT_CENTER
                    itemFrameLayout.addView(view)
                    val ocrResult = result[position]
                    if (!ocrResult.hasViewId()) {
                        val id = View.generateViewId()
                        ocrResult.id = id
                        view.id = id
                    } else {
                        view.id = ocrResult.id
                    }
                    if (ocrResult.preBitmap != null && ocrResult.preBitmap?.isRecycled == false) {
                        Log.e(TAG, "UI_STATE_PREVIEW_LAST instantiateItem, page：${ocrResult.page}，加载内存图片")
                        view.setImageBitmap(result[position].preBitmap)
                    } else {
                        Log.e(TAG, "UI_STATE_PREVIEW_LAST instantiateItem, page：${ocrResult.page}，glide加载文件图片")
                        Glide.with(activity).load(File(ocrResult.tempFilePath ?: "")).dontAnimate().into(view)
                    }
                    val lp = ViewPager.LayoutParams()
                    lp.width = requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).width
                    lp.height = requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).height
                    container.addView(itemFrameLayout, lp)
                    return itemFrameLayout
                }

                // Unlike the all-pages adapter, this one only detaches the image and leaves the
                // result's bitmap untouched.
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    val scanPreviewImageView = container.findViewById<ImageView>(result[position].id)
                    scanPreviewImageView?.setImageBitmap(null)
                    container.removeView(obj as View)
                }
            }
            else -> null
        }
        // PREVIEW_LAST updates the page tip directly, which hides it. PREVIEW_ALL instead follows
        // page changes.
        when (mCurrentUIState) {
            UI_STATE_PREVIEW_LAST -> {
                onPageSelected(result.last())
            }
            UI_STATE_PREVIEW_ALL -> {
                val onPageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
                    @SuppressLint("SetTextI18n")
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        val ocrResult = result[position]
                        this@OCR_AnswerFragment.onPageSelected(ocrResult)
                    }
                }
                requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).addOnPageChangeListener(onPageChangeListener)
                val lastIndex = result.lastIndex
                //先定位到最后一页，再滚动回第一页
                if (lastIndex == 0) {//如果只有一页
                    onPageSelected(result.last())
                } else {//如果有多页
                    // Jumps to the last page without animation, and 300 ms later scrolls animated
                    // back to the first. At 900 ms the limit drops to 1 and returns to 2; because
                    // ViewPager rebuilds its pages when the limit changes, pages beyond the window
                    // are destroyed and release their bitmaps. The posted actions use `view?`, so
                    // they do nothing once the view is gone.
                    requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).setCurrentItem(lastIndex, false)
                    Handler().postDelayed({ view?.findViewById<ViewPager>(R.id.ocr_answer_vp_preview)?.setCurrentItem(0, true) }, 300)
                    Handler().postDelayed({
                        view?.findViewById<ViewPager>(R.id.ocr_answer_vp_preview)?.offscreenPageLimit = 1
                        view?.findViewById<ViewPager>(R.id.ocr_answer_vp_preview)?.offscreenPageLimit = DEFAULT_offscreenPageLimit
                    }, 300 + 600L)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 更新预览页码提示
     */
    private fun onPageSelected(ocrResult: OCRResult) {
        val page = ocrResult.page
        val totalPage = ocrResult.totalPage
        when (mCurrentUIState) {
            UI_STATE_PREVIEW_LAST -> {
                requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_preview_page_tip).visibility = View.GONE
            }
            UI_STATE_PREVIEW_ALL -> {
                requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_preview_page_tip).visibility = View.VISIBLE
                requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_preview_page_tip).text = "$page/$totalPage"
            }
            else -> {
            }
        }
    }

    /**
     * Returns `true` when this fragment handles back itself, and `false` only in the NONE state.
     */
    override fun onBackPressed(): Boolean {
        when (mCurrentUIState) {
            UI_STATE_NONE -> {
            }
            UI_STATE_CAMERA -> {
                if (getCropPage() == 1) {//多页拍摄,第一页返回键,直接finish
                    finish()
                    return true
                } else {//多页拍摄,第n(n>1)页返回键,弹询问框
                    showRestartAskDialog()
                    return true
                }
            }
            UI_STATE_SCAN -> {
                // `currentPage + 1` is the page being scanned, the same value `getCropPage`
                // returns. The UI returns to the camera only when `core` accepts the interruption.
                if (core?.interruptPage(requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress).currentPage + 1) == true) {
                    this@OCR_AnswerFragment.onInterrupt(requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress).currentPage + 1)
                }
                return true
            }
            UI_STATE_FAIL -> {
                backCameraUIDoRetryTakePicture()
                return true
            }
            UI_STATE_PREVIEW_LAST -> {
                return true
            }
            UI_STATE_PREVIEW_ALL -> {
                showRestartAskDialog()
                return true
            }
        }
        return false
    }

    /**
     * 重置状态，用于开始/重试拍照
     */
    override fun reset() {
        // With NONE stored, the next `changeUI` call is never skipped as a repeat.
        mCurrentUIState = UI_STATE_NONE
        mScanFailRestartFlag = false
        requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress)?.totalPage = 0
        requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).setTotalProgress(0)
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).also { it.text = null }
        mScanPreviewImageView?.setImageBitmap(null)
        requireView().findViewById<ImageView>(R.id.ocr_answer_iv_preview)?.setImageBitmap(null)
        requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview)?.adapter = null
        core?.clear()
        mCommitCancelHandle.cancel()
        System.gc()
        System.runFinalization()
    }

    override fun onError(code: Int, message: String) {
        // Moves to the failure screen before handling the code, so retry is available in every
        // error case.
        changeUI(UI_STATE_FAIL)
        if (code == 70005 || code == 70033) {
            // These two codes skip the toast and log the account out through `AccountManager`.
            AccountManager.getInstance().logoutWithReson("token验证失败")
        } else {
            toast(code, message)
            // Assigned on every other code, so only these three set the flag that makes the next
            // retry start over with `reset`.
            mScanFailRestartFlag = code == 7000 || code == 7002 || code == 7004
        }
    }

    override fun onHide() {
        reset()
    }

    /**
     * Writes CAMERA directly and starts the camera without the `changeUI` setup. A later
     * `changeUI(UI_STATE_CAMERA)` will therefore return early.
     */
    override fun onShow() {
        mRootView?.visibility = View.VISIBLE
        mCurrentUIState = UI_STATE_CAMERA
        startCamera()
    }

    override fun onFirstShow() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        reset()
    }

    /**
     * 当前拍摄的页码
     */
    private fun getCropPage(): Int {
        return requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress).currentPage + 1
    }

    /**
     * 取景框变化后更新相关UI
     */
    private fun updateUIByCameraRectChange() {
        val cameraRectInfo = mCameraRectInfo ?: return
        core?.setBitmapConfigForPreview(cameraRectInfo.width / cameraRectInfo.parentWidth, cameraRectInfo.offsetY, cameraRectInfo.parentWidth)

        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_tip).run {
            // Puts the tip 78 scaled units above the frame's bottom edge.
            this.y = (cameraRectInfo.startYWithParent + cameraRectInfo.height - PxScaleCore.getScaleWidth(78))
        }
        updateViewPagerUIByCameraRect(cameraRectInfo)
        addScanPreviewImageView(cameraRectInfo)

        if (mCurrentUIState == UI_STATE_CAMERA) {
            if (getCameraViewWidth() == cameraRectInfo.width.toInt() && getCameraViewHeight() == cameraRectInfo.height.toInt()) {
                if (getCameraViewX() != cameraRectInfo.startXWithParent || getCameraViewY() != cameraRectInfo.startYWithParent) {
                    updateCameraViewXY(cameraRectInfo.startXWithParent, cameraRectInfo.startYWithParent)
                }
            } else {
                stopCamera()
                startCamera()
            }
        }
    }

    /**
     * 根据OCR_CameraRectInfo中的矩形信息更新viewPager区域
     */
    private fun updateViewPagerUIByCameraRect(ocrCameraRectInfo: OCR_CameraRectInfo) {
        // The pager is as wide as the parent minus twice the sum of the scaled 15 and 20, and
        // keeps the frame's aspect ratio. If those values come out as 15 and 20, a 1080-wide
        // parent gives 1010, and a 900×1200 frame then gives a height of about 1346.
        val offsetX = PxScaleCore.getScaleWidth(15)
        val offsetY = PxScaleCore.getScaleWidth(20)
        requireView().findViewById<FrameLayout>(R.id.ocr_answer_vp_preview_container).y = PxScaleCore.getScaleWidth(114).toFloat()
        val realWidthScale = (ocrCameraRectInfo.parentWidth - (offsetY + offsetX) * 2) / ocrCameraRectInfo.parentWidth
        val realWidth = (ocrCameraRectInfo.parentWidth * realWidthScale)
        val realHeight = (realWidth / ocrCameraRectInfo.width * ocrCameraRectInfo.height)
        val vpRealWidth = realWidth.toInt()
        val vpRealHeight = realHeight.toInt()
        (requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).layoutParams as FrameLayout.LayoutParams).run {
            this.width = vpRealWidth
            this.height = vpRealHeight
            this.gravity = Gravity.CENTER_HORIZONTAL
        }
        requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).pageMargin = offsetX
        // Places the page tip 78 scaled units above the pager's bottom edge.
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_tv_preview_page_tip).y = realHeight - PxScaleCore.getScaleWidth(78)
    }

    /**
     * 添加与取景框位置、大小相同的扫描预览图
     */
    private fun addScanPreviewImageView(ocrCameraRectInfo: OCR_CameraRectInfo) {
        val parent = mRootView ?: return
        if (mScanPreviewImageView?.parent != null) return
        val scanPreviewImageView = ImageView(parent.context)
        scanPreviewImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        mScanPreviewImageView = scanPreviewImageView
        scanPreviewImageView.x = ocrCameraRectInfo.startXWithParent
        scanPreviewImageView.y = ocrCameraRectInfo.startYWithParent
        val layoutParams = ConstraintLayout.LayoutParams(ocrCameraRectInfo.width.toInt(), ocrCameraRectInfo.height.toInt())
        // Index 0 puts the image first among the root's children, so it is drawn beneath the other
        // views.
        mRootView?.addView(scanPreviewImageView, 0, layoutParams)
    }

    /**
     * 需要一个返回键提示框
     */
    private fun showRestartAskDialog() {
        runOnCameraActivityUiThread(OCRAnswerFragmentShowRestartAskDialogClosure(this))
    }

    /**
     * 回收最后一页(虚拟页)的图片内存和原图
     */
    private fun recycleNonBitmap() {
        val result: List<OCRResult>? = core?.getAll()
        if (!result.isNullOrEmpty()) {
            result.last().run {
                Log.e(TAG, "recycleNonBitmap() page:${page},isVirtualPage:${isVirtualPage(this)}")
                if (isVirtualPage(this)) {
                    Log.e(TAG, "回收第 ${this.page} 页的图片内存")
                    this.preBitmap?.recycle()
                    this.preBitmap = null
                }
            }
        }
        recycleScanPreviewBitmap()
    }

    /**
     * 取景框信息就绪后按其位置和大小启动相机，否则等布局完成后再试
     */
    private fun startCamera() {
        val cameraRectInfo = mCameraRectInfo
        if (cameraRectInfo == null) {
            requireView().findViewById<OCR_AnswerShadeLayout>(R.id.ocr_answer_shade_layout)?.post { startCamera() }
            return
        }
        startCamera(cameraRectInfo.width.toInt(), cameraRectInfo.height.toInt(), cameraRectInfo.startXWithParent, cameraRectInfo.startYWithParent)
    }

    /**
     * 在预览Image上执行动作
     */
    internal fun runOnScanPreviewImage(run: (ImageView) -> Unit) {
        mScanPreviewImageView?.also { run(it) }
    }

    /**
     * Set only by the shade layout listener, and read by `startCamera` and the layout updates.
     */
    private var mCameraRectInfo: OCR_CameraRectInfo? = null
    internal var mCurrentUIState = UI_STATE_NONE
    /**
     * The original bitmap from the last capture, freed when a different processed picture arrives
     * or when the camera UI returns.
     */
    private var mCurrentScanPreviewBitmap: Bitmap? = null
    private var mScanPreviewImageView: ImageView? = null
    private var mScanFailRestartFlag = false
    /**
     * Shared between `commit` and `reset`, so resetting cancels a commit that is still in flight.
     */
    private val mCommitCancelHandle = HttpRequester.CancelHandle()
    /**
     * Written by `onSuccess` and compared with the page progress view's total when the scan
     * progress fills.
     */
    internal var mCurrentSuccessfulPage = 0    //当前成功识别的页码

    /**
     * 判断这个result的page是否为虚拟页
     */
    private fun isVirtualPage(ocrResult: OCRResult): Boolean {
        val offscreenPageLimit = requireView().findViewById<ViewPager>(R.id.ocr_answer_vp_preview).offscreenPageLimit
        val totalPage = ocrResult.totalPage
        val page = ocrResult.page
        val protectPage = 1
        return totalPage > offscreenPageLimit + 1 + protectPage && offscreenPageLimit + 1 + protectPage <= page && totalPage - 1 >= page
    }

    /**
     * A null field makes `isRecycled == false` fail, so null and already-recycled bitmaps are both
     * skipped.
     */
    private fun recycleScanPreviewBitmap() {
        if (mCurrentScanPreviewBitmap?.isRecycled == false) {
            Log.e(TAG, "回收原图")
            mCurrentScanPreviewBitmap?.recycle()
            mCurrentScanPreviewBitmap = null
        }
    }

    /**
     * Interrupting page 1 clears the total page count, which is otherwise set only when page 1
     * succeeds. Any page then returns to the camera.
     */
    override fun onInterrupt(page: Int) {
        if (page == 1) {
            val mOcr_answerProgress = requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress)
            mOcr_answerProgress.totalPage = 0
        }
        changeUI(UI_STATE_CAMERA)
    }

    override fun onPreDoTaskWithScanAnswerCard(taskCode: OCRConstants.AnswerTaskCode) {
        when (taskCode) {
            OCRConstants.AnswerTaskCode.PRE_PIC -> {
                // The scan progress total is the number of task codes, and each reported step
                // moves it one unit. COMPLETE fills it, which triggers the listener in
                // `initListener`.
                requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).setTotalProgress(OCRConstants.AnswerTaskCode.values().size)
                requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).also { it.text = "图片处理中..." }
                requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).setProgress(1)
            }
            OCRConstants.AnswerTaskCode.UPLOAD -> {
                requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).also { it.text = "正在识别" }
                requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).nextProgress()
            }
            OCRConstants.AnswerTaskCode.SCAN -> {
                requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).also { it.text = "正在识别" }
                requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).nextProgress()
            }
            OCRConstants.AnswerTaskCode.COMPLETE -> {
                requireView().findViewById<OCR_ScanLayout>(R.id.ocr_answer_scan_layout).dismiss()
                requireView().findViewById<SkinAbleTextView>(R.id.ocr_answer_scan_tip).also { it.text = null }
                requireView().findViewById<OCR_ScanProgressView>(R.id.ocr_answer_scan_progress).fullProgress()
            }
            else -> {
            }
        }
    }

    /**
     * The total page count is taken only from page 1's result, so later results cannot change it.
     * The back icon is hidden until the progress listener picks the next screen.
     */
    override fun onSuccess(result: OCRResult) {
        getBackView()?.visibility = View.INVISIBLE
        ToastUtils.show(getString(R.string.ocr_camera_toast_scan_success), Gravity.CENTER)
        val totalPage = result.totalPage
        val page = result.page
        if (page == 1) {//首次(后台返回识别成功后显示总页数)
            val mOcr_answerProgress = requireView().findViewById<OCR_PageProgressView>(R.id.ocr_answer_progress)
            mOcr_answerProgress.totalPage = totalPage
        }
        mCurrentSuccessfulPage = page
    }

    /**
     * Replaces the displayed image with the processed bitmap. The original is recycled only when
     * it is a different object, because a recycled bitmap cannot be drawn.
     */
    override fun onUpdatePicture(bitmap: Bitmap) {
        mScanPreviewImageView?.setImageBitmap(bitmap)
        if (bitmap != mCurrentScanPreviewBitmap) {//如果不重复则释放原图
            recycleScanPreviewBitmap()
        }
    }

}
