/*
 * Runs a full-screen OCR capture screen that hosts camera fragments in a non-swipeable pager and
 * tracks the shared camera lifecycle in one `state` field moved through `setState`. A capture runs
 * in a fixed order: the shutter click sets TAKE_PICTURE_WAIT, the camera callback accepts only
 * that state, moves to TAKE_PICTURE and hands the image to `currentPage`. A gallery pick reaches
 * the same page through `onActivityResult`. An entry page floats over the camera, and
 * `setOpenEntry` controls it by gating the bottom buttons, sensors and title on both its
 * visibility and the camera state. `onStop` pauses the camera and `onStart` lets the current
 * fragment reopen it, while `startCameraRatio`/`startCameraFullScreen` size the preview once the
 * container has been laid out.
 */
package com.lorvavik.jx.ocr.view

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer

import com.lorvavik.borderdetection.BitmapDetector
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.internal.HorizontallySensorManager
import com.lorvavik.jx.ocr.internal.LightSensorManager
import com.lorvavik.jx.ocr.internal.OkayDoubleButtonDialogInfo
import com.lorvavik.jx.ocr.internal.RemindDialog
import com.lorvavik.jx.ocr.internal.jumpToAppSystemSetting
import com.lorvavik.jx.ocr.internal.logE
import com.lorvavik.jx.ocr.internal.logI
import com.lorvavik.jx.ocr.internal.screen.ImmersiveHelper
import com.lorvavik.jx.ocr.internal.screen.ScreenHelper
import com.lorvavik.jx.ocr.model.http.OcrEntryHttp
import com.lorvavik.jx.ocr.util.Guide
import com.lorvavik.jx.ocr.util.OcrCameraGuideHelper
import com.lorvavik.jx.ocr.util.OcrLifecycleResourceProvider
import com.lorvavik.jx.ocr.view.dialog.ExamplesDialogFragment
import com.lorvavik.jx.ocr.view.entry.OcrEntryPage
import com.lorvavik.jx.ocr.work.OcrTask
import com.lorvavik.jx.ocr.work.OcrWorker
import com.lorvavik.phone.common.android_permission.PermissionRequester
import com.lorvavik.phone.common.bridge.ILoading
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.internal.expandTouchArea
import com.lorvavik.phone.common.bridge.internal.gone
import com.lorvavik.phone.common.bridge.internal.newLoading
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.bridge.internal.setVisibleOrGone
import com.lorvavik.phone.common.bridge.internal.visible
import com.lorvavik.phone.common.utils.design.DesignPxScaleCore
import com.lorvavik.phone.common.utils.design.adaptPxUI
import com.lorvavik.phone.common.utils.design.getContentView
import com.lorvavik.phone.ocr.api.OCRApi
import com.wonderkiln.camerakit.CameraKit
import com.wonderkiln.camerakit.CameraKitEventCallback
import com.wonderkiln.camerakit.CameraView
import com.wonderkiln.camerakit.PhotoCorrector

import kotlinx.android.synthetic.main.ocr_activity_camera.*

import java.io.File

class OcrCameraActivity : OcrBaseActivity() {
    private val loadDialog: ILoading by lazy { newLoading(this) }
    internal val entryPage: OcrEntryPage by lazy { OcrEntryPage(this) }
    internal var isHorizontally: Boolean = false
    private var horizontallySensorManager: HorizontallySensorManager? = null
    private var lightSensorManager: LightSensorManager? = null
    internal var permissionTipDialog: Dialog? = null
    internal var captureStartTime = 0L
    internal var cameraPermissionTipFlag = false
    private var initTabVisible = false
    internal var titleStr: String? = null
    internal lateinit var fragments: List<OcrBaseCameraFragment>
    internal var needShowCameraUIWhenCloseEntry: Boolean = false
    private var defaultJK = false
    internal var jkSelected: Boolean = false
    internal var forceOpenEntryForFirst: Boolean = false
    internal var mCurrentCameraView: CameraView? = null
    internal var guideMarkView: View? = null
    internal var guideEditView: ViewGroup? = null
    internal var guideMarkShowed = false
    internal var guideEditShowed = false
    internal var isLight = false
    internal var isActivityStop = false
    /**
     * Only the saved bundle, the launch intent or this default sets it; `initView` then switches
     * the pager to `pageIndex.get()`.
     */
    internal var pageIndex = DEFAULT_PAGE_INDEX//保存page position，避免旋转屏幕后，viewpager重建，position被重置
    /**
     * Camera and preview buffer pair used by `recoverCameraPreviewFrameCallbackBuffer`;
     * `closeCamera` resets both halves to null.
     */
    private var cameraPreviewFrameCallbackBufferRecord: Pair<Camera?, ByteArray?> = Pair(null, null)
    /**
     * Single source of camera status; read by the capture callback, the entry gating and the shade
     * visibility, so change it only through `setState` to keep the UI refreshed.
     */
    private var state = CameraState.CLOSED
    internal var examplesDialogFragment: ExamplesDialogFragment? = null
    /**
     * Cancels the pending has-JK request in `onDestroy` so its callback cannot touch views after
     * the activity is gone.
     */
    private val hasJkCancelHandler = HttpCancel()
    private val ocrResourceProvider = OcrLifecycleResourceProvider(this, lifecycle)
    /**
     * Runs OCR tasks submitted through `launchTask`; it is quit in `onDestroy`.
     */
    private val worker = OcrWorker()
    /**
     * Entry may open only while the camera is opening or opened, or when the activity was launched
     * on the JK page and has not shown the entry yet, and never while finishing.
     */
    private val canOperateEntry: Boolean
        get() = (forceOpenEntryForFirst || isOpenCamera()) && !isFinishing
    /**
     * True only while the entry page is actually on screen; `setOpenEntry` can refuse a request,
     * so callers re-read this afterwards.
     */
    internal val openEntry: Boolean
        get() = !isFinishing && entryPage.isShowing()
    internal val currentPage: OcrBaseCameraFragment
        get() {
            // Follows the pager position into `fragments`; `fragments` is lateinit, so this is
            // usable only after `initView` has run in `onCreate`.
            return fragments[ocr_camera_vp.currentItem]
        }

    val resourceProvider: OcrLifecycleResourceProvider
        get() {
            return ocrResourceProvider
        }

    companion object {
        private const val KEY_PAGE_INDEX = "key_page_index"
        private const val KEY_PAGE_INDEX_SAVE = "key_page_index_save"
        private val DEFAULT_PAGE_INDEX = OcrEntryPage.Index.INDEX_CLAP

        private const val REQ_CODE_IMAGE_CHOOSER: Int = 3213
        private const val TAG = "OcrCameraActivity"

        /**
         * Starts the activity on the given page; a non-Activity context has no task to join, so
         * Android needs FLAG_ACTIVITY_NEW_TASK, while from an Activity the transition animation is
         * turned off with (0, 0).
         */
        fun launch(
            context: Context,
            pageIndex: OcrEntryPage.Index = DEFAULT_PAGE_INDEX
        ) {
            val intent = Intent(context, OcrCameraActivity::class.java)
            val needAnim: Boolean = context is Activity
            if (!needAnim) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(KEY_PAGE_INDEX, pageIndex)
            context.startActivity(intent)
            if (needAnim) {
                (context as Activity).overridePendingTransition(0, 0)
            }
        }
    }

    private fun isOpenCamera(): Boolean {
        return state == CameraState.OPENED || state == CameraState.OPENING
    }

    /**
     * Stores the state first, then refreshes shade and title through `runOnUiThread`, which runs
     * at once on the main thread and posts otherwise, so any thread may call this.
     */
    internal fun setState(state: CameraState) {
        this.state = state
        logI("camera", OcrCameraActivityStateClosure(state))
        runOnUiThread {
            updateUIByEntryStatus()
        }
    }

    /**
     * An open request takes effect only when `canOperateEntry` allows it; opening clears the
     * one-time forced flag and the JK red point. Closing restores the camera UI once if
     * `needShowCameraUIWhenCloseEntry` was set and the camera is open. Either way, the bottom
     * buttons are shown and enabled only when the camera is open and the entry is not.
     */
    internal fun setOpenEntry(openEntry: Boolean) {
        val realOpenEntry = canOperateEntry && openEntry
        if (realOpenEntry) {
            forceOpenEntryForFirst = false
            OCRApi.getJKRedPointHelper().clearRedPoint()
            entryPage.show(ocr_fl_floating_camera_entry)
        } else {
            if (needShowCameraUIWhenCloseEntry) {
                needShowCameraUIWhenCloseEntry = false
                if (isOpenCamera()) {
                    cameraUI()
                }
            }
            entryPage.hide()
        }
        cameraBottomButtonsContainerVisibility(isOpenCamera() && !realOpenEntry)
        enableAllButton(isOpenCamera() && !realOpenEntry)
        updateUIByEntryStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dropping the saved fragment state before `super.onCreate` stops the support fragment
        // manager from restoring old fragment instances, so the pager gets the fresh list built in
        // `initFragments`.
        savedInstanceState?.remove("android:support:fragments")
        super.onCreate(savedInstanceState)
        ImmersiveHelper.compatImmersiveStatusBar(this)
        setContentView(R.layout.ocr_activity_camera)
        adaptNotch()
        val savedPageIndex = savedInstanceState?.getSerializable(KEY_PAGE_INDEX_SAVE) as? OcrEntryPage.Index
        // The page index comes from the saved bundle first, then from the launch extra, then stays
        // at the default. Only the launch-extra path runs the `also` block, so a launch with
        // INDEX_JK sets `defaultJK` and forces the entry open on first camera start.
        pageIndex = savedPageIndex ?: ((intent.getSerializableExtra(KEY_PAGE_INDEX) as? OcrEntryPage.Index)
            ?.also {
                defaultJK = it == OcrEntryPage.Index.INDEX_JK
                forceOpenEntryForFirst = defaultJK
            }
                ?: pageIndex)
        initView()
        initListener()
        initData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Only a JK request that differs from the current page switches pages; other indices are
        // ignored for an already running activity.
        val newPageIndex = intent?.getSerializableExtra(KEY_PAGE_INDEX) as? OcrEntryPage.Index
        if (newPageIndex == OcrEntryPage.Index.INDEX_JK && pageIndex != newPageIndex) {
            changePageByTitle("教空指令")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_PAGE_INDEX_SAVE, pageIndex)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // When the current page consumes the key event, this returns false without passing the
        // event to `super`.
        if (currentPage.onDispatchKeyEvent(event)) {
            return false
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onStart() {
        // The flag is cleared before `recoverCamera`, because fragments may consult
        // `allowOpenCamera`, which refuses while it is true.
        isActivityStop = false
        super.onStart()
        recoverCamera()
    }

    override fun onStop() {
        // The flag is raised before `pauseCamera`, so nothing reopens the camera while the
        // activity is stopped.
        isActivityStop = true
        pauseCamera()
        super.onStop()
    }

    override fun onDestroy() {
        dismissLoading()
        hasJkCancelHandler.cancel()
        permissionTipDialog = null
        entryPage.hide()
        entryPage.destroy()
        worker.quit()
        super.onDestroy()
    }

    private fun adaptNotch() {
        // Only notched screens get a black blank bar attached above the content view for the
        // immersive status bar.
        val hasNotch = ScreenHelper.hasNotchInScreen(this)
        if (hasNotch) {
            ImmersiveHelper.fixFullScreenForImmersiveByAttachStatusBlankBar(
                this,
                Color.BLACK,
                getContentView()
            )
        }
    }

    private fun initView() {
        adaptPxUI {
            it == getContentView()
        }
        // The tab strip is always hidden because `initTabVisible` is set to false just before
        // being read.
        fragments = initFragments()
        initTabVisible = false
        ocr_camera_tab.visibility = if (initTabVisible) View.VISIBLE else View.GONE

        ocr_camera_vp.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): OcrBaseCameraFragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): String? {
                return fragments[position].getTitle()
            }
        }
        // Keeping every page offscreen-alive prevents the pager from destroying a fragment, and
        // with it its camera hooks, when the page changes.
        ocr_camera_vp.offscreenPageLimit = fragments.size
        changePage(pageIndex.get())//切换到该page

        prepareEntry()

        ocr_camera_tab.bindViewPager(ocr_camera_vp, OcrCameraActivityInitViewClosure3(this))
        // User swiping is off; `onStartScrollPage` is the only place that turns it on,
        // temporarily.
        ocr_camera_vp.setScroll(false)

        ocr_camera_close.expandTouchArea(DesignPxScaleCore.getScaleWidth(15))
    }

    internal fun cameraUI() {
        //硬件
        registerLightSensor()
        // Brings the screen into its ready-to-shoot state: sensors registered, flash off with the
        // toggle visible, buttons enabled, and the current page told about the live camera view.
        // The JK entry shortcut is shown only on the clap page.
        registerHorizontallySensor()
        mCurrentCameraView?.setFlash(CameraKit.Constants.FLASH_OFF)
        ocr_camera_flash_toggle.isVisible = true
        closeFlash()

        //布局
        ocr_camera_iv_take_picture.isVisible = true
        //按钮
        enableAllButton(true)
        enablePageScroll(true)

        mCurrentCameraView?.let {
            currentPage.onCameraViewLayoutChanged(it)
            currentPage.onCameraOpen(it)
        }

        updateUIByEntryStatus()
        ocr_jk_camera_entry_container.visibility =
            if (pageIndex == OcrEntryPage.Index.INDEX_CLAP) View.VISIBLE else View.GONE
        tv_example.visible()
    }

    private fun checkJkEntryStatus() {
        // A non-zero red point count shows the JK entry at once; otherwise the server is asked
        // whether JK is available.
        if (OCRApi.getJKRedPointHelper().getRedPointCount() != 0) {
            ocr_jk_camera_entry.visibility = View.VISIBLE
            ocr_jk_camera_entry_red_point.visibility = View.VISIBLE
            examplesDialogFragment?.setOcrJkVisible(true)
        } else {
            // Status 1 means available. If the server says no but red points have appeared
            // meanwhile, the check runs again and takes the red point branch.
            OcrEntryHttp.fetchHasJk(hasJkCancelHandler, { _, status ->
                val available = status == 1
                ocr_jk_camera_entry.visibility = if (available) View.VISIBLE else View.GONE
                examplesDialogFragment?.setOcrJkVisible(available)
                if (!available && OCRApi.getJKRedPointHelper().getRedPointCount() != 0) {
                    checkJkEntryStatus()
                }
            }, OcrCameraActivityCheckJkEntryStatusClosure2)
        }
    }

    /**
     * Hides the controls that must not be used during capture and records the start time used for
     * the elapsed-time log.
     */
    private fun takePicture() {
        ocr_camera_flash_toggle.gone()
        tv_example.visibility = View.GONE
        ocr_jk_camera_entry_container.visibility = View.GONE
        captureStartTime = SystemClock.elapsedRealtime()
        mCurrentCameraView?.captureImage(CameraKitEventCallback {
            // A result arriving after the activity is finishing or destroyed, or after the state
            // has left TAKE_PICTURE_WAIT (for example because `onStop` paused the camera), is
            // dropped.
            if (isFinishing || isDestroyed || state != CameraState.TAKE_PICTURE_WAIT) {
                return@CameraKitEventCallback
            }
            setState(CameraState.TAKE_PICTURE)
            currentPage.onTakePicture(it)
            val costTime = SystemClock.elapsedRealtime() - captureStartTime
            Log.e(TAG, "imageCaptured() ,总耗时: ${costTime}ms")
        })
    }

    private fun updateCenterTitleView(
        visible: Boolean,
        showArrow: Boolean,
        title: String?
    ) {
        ocr_title_text_container.visibility = if (visible) View.VISIBLE else View.GONE

        ocr_camera_tv_center_title.text = title
        // The expand arrow needs both `showArrow` and a non-empty title; a null title hides it
        // even when an arrow is requested.
        ocr_camera_iv_center_title_expand.visibility =
            if (!showArrow) View.GONE else if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateUIByEntryStatus() {
        // The shade shows only with a fully opened camera and no entry page on top; OPENING,
        // OPENED_PAUSE and the picture states hide it.
        ocr_camera_shade.visibility =
            if (state == CameraState.OPENED && !openEntry) View.VISIBLE else View.GONE
        updateTitle()
    }

    fun cameraBottomButtonsContainerVisibility(visible: Boolean) {
        ocr_camera_rl_buttons.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Passing no `cancelAction` clears the close button listener, so a stale action from an
     * earlier edit cannot fire.
     */
    fun showEditingTitle(visible: Boolean, cancelAction: (() -> Unit)? = null) {
        ocr_cl_edit_title_bar.visibility = if (visible) View.VISIBLE else View.GONE
        if (cancelAction == null) {
            ocr_edit_close.setOnClickListener(null)
        } else {
            ocr_edit_close.setOnClickListener(OcrCameraActivityShowEditingTitleClosure(cancelAction))
        }
    }

    /**
     * Each fragment is inserted at its enum index, so list order matches the indices used by
     * `changePage`; `add(index, ...)` throws if an index exceeds the list size at that moment.
     */
    private fun initFragments(): MutableList<OcrBaseCameraFragment> {
        val fragments = mutableListOf<OcrBaseCameraFragment>()
        fragments.add(OcrEntryPage.Index.INDEX_CLAP.get(), OcrClapFragment())
        fragments.add(OcrEntryPage.Index.INDEX_JK.get(), OcrJkInstructionFragment())
        return fragments
    }

    private fun initListener() {
        // The page may veto the shot. State moves to TAKE_PICTURE_WAIT before capture, because the
        // capture callback accepts nothing else, and buttons stay disabled until the page
        // re-enables them.
        ocr_camera_iv_take_picture.setOnClickListener2 {
            if (currentPage.onAllowTakePicture()) {
                setState(CameraState.TAKE_PICTURE_WAIT)
                enableAllButton(false)
                enablePageScroll(false)
                takePicture()
            }
        }
        ocr_camera_record.setOnClickListener2 {
            OcrRecordActivity.launcherActivity(this)
        }
        ocr_camera_flash_toggle.setOnClickListener {
            if (mCurrentCameraView != null) {
                flashToggle()
            }
        }
        ocr_camera_close.setOnClickListener {
            onBackPressed()
        }

        // Tap position arrives as fractions of the pager; for example, 0.5 and 0.25 on a pager
        // with right 1080 and bottom 1920 focus at (540, 480).
        ocr_camera_vp.onSingleTapConfirmed { xPercent, yPercent ->
            mCurrentCameraView?.focus(
                xPercent * ocr_camera_vp.right,
                yPercent * ocr_camera_vp.bottom
            )
        }
        // Only the start of a drag (flag true) disables controls, and only finished scrolls (`end`
        // true) re-enable them below.
        ocr_camera_vp.onStartScrollPage {
            if (it) {
                onStartScrollPage()
            }
        }
        ocr_camera_vp.onNoChangePageAfterScrolled { _, end ->
            if (end) {
                onNoChangePageAfterScrolled()
            }

        }
        ocr_camera_vp.onChangePageAfterScrolled { _, end ->
            if (end) {
                onChangePageAfterScrolled()
            }
        }
        // Only the 教空指令 page reacts to a title tap, and only by opening the entry page.
        ocr_camera_title_text_click_container.setOnClickListener2 {
            if (currentPage.onAllowClickTitle()) {
                when (currentPage.getTitle()) {
                    "教空指令" -> {
                        showEntry()
                    }
                }
            }
        }
        ocr_camera_image_chooser.setOnClickListener2(l = OcrCameraActivityInitListenerClosure10(this))
        ocr_jk_camera_entry_container.setOnClickListener2 {
            if (isOpenCamera()) {
                changePageByTitle("教空指令")
            }
        }
        // A null count counts as having a red point. A zero count hides only the dot and leaves
        // the entry icon as it was, so it may stay visible.
        OCRApi.getJKRedPointHelper().observe(this, Observer<Int> { hasRedPointCount ->
            val hasRedPoint = hasRedPointCount == null || hasRedPointCount != 0
            if (hasRedPoint) {
                ocr_jk_camera_entry.visibility = View.VISIBLE
                ocr_jk_camera_entry_red_point.visibility = View.VISIBLE
            } else {
                ocr_jk_camera_entry_red_point.visibility = View.GONE
            }
            examplesDialogFragment?.setOcrJkVisible(hasRedPoint)
        })
        // The dialog shows the JK option only when both the icon and its container are visible;
        // its reference is kept so later red point or server updates can change it.
        tv_example.setOnClickListener2 {
            val ocrJkVisible =
                ocr_jk_camera_entry.isVisible && ocr_jk_camera_entry_container.isVisible
            val fragment = ExamplesDialogFragment.newInstance(ocrJkVisible)
            fragment.show(supportFragmentManager)
            examplesDialogFragment = fragment
        }

        ocr_cl_edit_title_bar.setOnClickListener(OcrCameraActivityInitListenerClosure14)
    }

    /**
     * Swiping is enabled right after `enablePageScroll` disables it, so the drag can proceed while
     * buttons are off; the end handlers call `enablePageScroll` again, which turns swiping back
     * off.
     */
    private fun onStartScrollPage() {
        enableAllButton(false)
        enablePageScroll(false)
        ocr_camera_vp.setScroll(true)
        currentPage.onStartScrollPage()
    }

    private fun onNoChangePageAfterScrolled() {
        enableAllButton(true)
        enablePageScroll(true)
        currentPage.onScrollPageEndAndKeepCurrentPage()
    }

    private fun onChangePageAfterScrolled() {
        enableAllButton(true)
        enablePageScroll(true)
    }

    private fun initData() {
        BitmapDetector.getInstance().buildImageDetector(application, true)
    }

    /**
     * The torch is turned off before switching, so a page never opens with the previous page's
     * flash on; the switch is not animated.
     */
    private fun changePage(position: Int) {
        closeFlash()
        ocr_camera_vp.setCurrentItem(position, false)
    }

    /**
     * No-op when already on the titled page; the first fragment whose title matches wins, and an
     * unknown title changes nothing.
     */
    internal fun changePageByTitle(title: String) {
        if (currentPage.getTitle() == title) {
            return
        }
        for (index in fragments.indices) {
            if (fragments[index].getTitle() == title) {
                changePage(index)
                break
            }
        }
    }

    override fun onBackPressed() {
        // While the entry is forced open for the first time, back does nothing, so the user cannot
        // leave before choosing.
        if (forceOpenEntryForFirst) {
            return
        }
        // With the entry open, back closes it only if a JK item was selected; otherwise a JK
        // launch finishes the activity and other launches fall back to the 随手拍 page.
        if (openEntry) {
            if (jkSelected) {
                hideEntry()
            } else {
                checkAndDoBackForJK()
            }
            return
        }
        // An open guide is dismissed by simulating a click on its own view, so its own dismissal
        // logic runs.
        if (guideMarkShowed) {
            guideMarkView?.performClick()
            return
        }
        if (guideEditShowed) {
            guideEditView?.performClick()
            return
        }
        if (currentPage.onClosePressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * 按照比例给定的参数，重置相机预览的比例与尺寸
     *
     * @param previewWidth  预览比例宽度
     * @param previewHeight 预览比例高度
     */
    fun startCameraRatio(
        previewWidth: Int,
        previewHeight: Int,
        captureMaxWidth: Int = -1,
        captureMaxHeight: Int = -1
    ) {
        // Before layout the container width is 0, so the call reposts itself to the container's
        // queue until a real width exists.
        if (ocr_camera_container.width == 0) {
            ocr_camera_container.post {
                startCameraRatio(previewWidth, previewHeight, captureMaxWidth, captureMaxHeight)
            }
            return
        }
        val realPreviewWidth = ocr_camera_container.width
        // Integer arithmetic: container width 1080 with a 3:4 ratio gives (1080 / 3) * 4 = 1440.
        val realPreviewHeight = (realPreviewWidth / previewWidth) * previewHeight
        startCamera(realPreviewWidth, realPreviewHeight, captureMaxWidth, captureMaxHeight)
    }

    /**
     * 按照全屏给定的参数，重置相机预览的比例与尺寸
     */
    fun startCameraFullScreen(
        captureMaxWidth: Int = -1,
        captureMaxHeight: Int = -1
    ) {
        if (ocr_camera_container.width == 0) {
            ocr_camera_container.post {
                startCameraFullScreen(captureMaxWidth, captureMaxHeight)
            }
            return
        }
        // The full container size is passed as the ratio; for 1080x1920 the ratio step gives (1080
        // / 1080) * 1920 = 1920, the full height.
        val realPreviewWidth = ocr_camera_container.width
        val realPreviewHeight = ocr_camera_container.height
        startCameraRatio(realPreviewWidth, realPreviewHeight, captureMaxWidth, captureMaxHeight)
    }

    private fun startCamera(
        previewWidth: Int = -1,
        previewHeight: Int = -1,
        captureMaxWidth: Int = -1,
        captureMaxHeight: Int = -1
    ) {

        // Calls while opening, opened or waiting for a capture are logged and ignored, so a second
        // camera view is never created.
        if (isOpenCamera()) {
            logE(TAG, OcrCameraActivityStartCameraClosure)
            return
        }
        if (state == CameraState.TAKE_PICTURE_WAIT) {
            logE(TAG, OcrCameraActivityStartCameraClosure2)
            return
        }
        // The -1 defaults are rejected, so callers must pass real preview sizes.
        if (previewWidth < 0 || previewHeight < 0) {
            throw IllegalArgumentException("不支持")
        }
        setState(CameraState.OPENING)

        //工具、监听、回调设定
        mCurrentCameraView?.let {
            // Any previous camera view is detached before a new one is built, so the container
            // holds at most one preview.
            ocr_camera_container.removeView(it)
        }
        val realStart = OcrCameraActivityStartCameraRealStartClosure(
            this,
            previewWidth,
            previewHeight
        )
        // A permission request is made only when none is pending and no tip dialog is showing; the
        // flag blocks repeat requests until the callback clears it. A denial shows the settings
        // tip dialog.
        if (!cameraPermissionTipFlag) {
            if (permissionTipDialog == null || permissionTipDialog?.isShowing == false) {
                cameraPermissionTipFlag = true
                PermissionRequester.requestSinglePermission(
                    this,
                    Manifest.permission.CAMERA
                ) { granted ->
                    cameraPermissionTipFlag = false
                    if (granted) {
                        realStart()
                    } else {
                        permissionTipDialog = showCameraPermissionTipDialog()
                    }
                }
            }
        }
    }

    /**
     * Buttons are disabled first, then sensors are unregistered, which also hides their tips and
     * turns the torch off, and then the camera is stopped and removed. The state ends as CLOSED.
     */
    fun closeCamera() {
        enableAllButton(false)
        enablePageScroll(false)
        cameraPreviewFrameCallbackBufferRecord = Pair(null, null)
        mCurrentCameraView?.let { cameraView ->
            unregisterLightSensor()
            unregisterHorizontallySensor()
            cameraView.stop()
            ocr_camera_container.removeView(cameraView)
            mCurrentCameraView = null
        }
        setState(CameraState.CLOSED)
    }

    /**
     * The current fragment decides whether and how the camera comes back; the activity never
     * reopens it directly.
     */
    internal fun recoverCamera() {
        if (currentPage.onAllowRecoverCamera()) {
            currentPage.onRecoverCamera()
        }
    }

    /**
     * `closeCamera` sets CLOSED and the state is then overwritten with OPENED_PAUSE, so a paused
     * camera can be told apart from one closed on purpose.
     */
    internal fun pauseCamera() {
        if (currentPage.onAllowPauseCamera()) {
            currentPage.onPauseCamera()
            closeCamera()
            setState(CameraState.OPENED_PAUSE)
        }
    }

    /**
     * Fixed setup for every new camera view: torch off, no pinch zoom, zoom 1, cropped output and
     * no device orientation tracking.
     */
    internal fun CameraView.init() {
        //设置前后置摄像头
        setFacing(0)
        setFlash(CameraKit.Constants.FLASH_OFF)
        setFocus(3)
        setMethod(1)
        setCropOutput(true)
        setPinchToZoom(false)
        setZoom(1F)
        setPermissions(2)
        isWatchDeviceOrientationChange(false)
    }

    val isCameraStarted: Boolean
        get() {
            return mCurrentCameraView?.isStarted() == true
        }

    /**
     * Both sizes read 0 when no camera view exists.
     */
    val cameraViewWidth: Int
        get() {
            return mCurrentCameraView?.width ?: 0
        }

    val cameraViewHeight: Int
        get() {
            return mCurrentCameraView?.height ?: 0
        }

    fun launchTask(task: OcrTask): Int {
        return worker.launchTask(task)
    }

    private fun enableAllButton(enableButton: Boolean) {
        ocr_camera_iv_take_picture.isEnabled = enableButton
        ocr_camera_flash_toggle.isEnabled = enableButton
        ocr_camera_image_chooser.isEnabled = enableButton
    }

    private fun enablePageScroll(
        canScroll: Boolean
    ) {
        // 参数暂未使用，始终禁用页面切换
        ocr_camera_tab.isEnabled = false
        ocr_camera_vp.setScroll(false)
    }

    val isLoading: Boolean
        get() {
            return loadDialog.isShowing()
        }

    fun showLoading() {
        loadDialog.show()
    }

    fun dismissLoading() {
        loadDialog.dismiss()
    }

    /**
     * The first branch applies when the activity was launched on the JK page, so leaving JK there
     * closes the screen instead of showing 随手拍.
     */
    fun checkAndDoBackForJK() {
        if (defaultJK) {
            finish()
        } else {
            jumpClap()
        }
    }

    private fun jumpClap() {
        changePageByTitle("随手拍")
    }

    private fun prepareEntry() {
        checkJkEntryStatus()
        entryPage.prepare(OcrCameraActivityPrepareEntryClosure(this))
    }

    internal fun updateTitle() {
        // Only the 教空指令 page gets the expand arrow; the title text comes from `titleStr` and is
        // hidden while the entry page is open.
        val title = when (currentPage.getTitle()) {
            "随手拍" -> false
            "教空指令" -> true
            else -> false
        }
        updateCenterTitleView(
            !openEntry,
            title,
            titleStr
        )
    }

    /**
     * `setOpenEntry` may refuse, so sensors are released only if the entry really opened.
     */
    internal fun showEntry() {
        if (openEntry) {
            return
        }
        setOpenEntry(true)
        if (openEntry) {
            unregisterLightSensor()
            unregisterHorizontallySensor()
        }
    }

    internal fun hideEntry() {
        if (!openEntry) {
            return
        }
        setOpenEntry(false)
        // Sensors come back only for a fully opened camera; OPENING or paused states leave them
        // off until `cameraUI` registers them.
        if (!openEntry && state == CameraState.OPENED) {
            registerLightSensor()
            registerHorizontallySensor()
        }
    }

    internal fun recoverCameraPreviewFrameCallbackBuffer() {
        val callbackBuffer = cameraPreviewFrameCallbackBufferRecord
        if (callbackBuffer.first == null || callbackBuffer.second == null) {
            return
        }
        callbackBuffer.first?.addCallbackBuffer(callbackBuffer.second)
    }

    /**
     * The sensor manager is created once and reused, so repeated register calls do not stack new
     * listeners.
     */
    private fun registerLightSensor() {
        if (lightSensorManager == null) {
            lightSensorManager = LightSensorManager(applicationContext, 15f, OcrCameraActivityRegisterLightSensorClosure(this))
        }
        lightSensorManager?.register()
    }

    internal fun hideLightTip() {
        ocr_camera_light_tip?.removeCallbacks(null)
        ocr_camera_light_tip?.isVisible = false
    }

    private fun unregisterLightSensor() {
        lightSensorManager?.unregister()
        hideLightTip()
        closeFlash()
    }

    /**
     * The tip shows only when the device is not level and the camera is opening or opened.
     */
    private fun registerHorizontallySensor() {
        if (horizontallySensorManager == null) {
            horizontallySensorManager =
                HorizontallySensorManager(applicationContext, 200) { horizontally ->
                    isHorizontally = horizontally
                    ocr_camera_horizontally_tip.visibility =
                        if (!horizontally && isOpenCamera()) View.VISIBLE else View.GONE
                }
        }
        horizontallySensorManager?.register()
    }

    private fun unregisterHorizontallySensor() {
        horizontallySensorManager?.unregister()
        ocr_camera_horizontally_tip?.isVisible = false
    }

    private fun flashToggle() {
        val flash = mCurrentCameraView?.getFlash()
        // Only OFF and TORCH alternate; any other flash mode is logged and left unchanged.
        when (flash) {
            CameraKit.Constants.FLASH_OFF -> {
                openFlash()
            }
            CameraKit.Constants.FLASH_TORCH -> {
                closeFlash()
            }
            else -> {
                Log.e(TAG, "未知的手电筒状态, flash:${mCurrentCameraView?.getFlash()}")
            }
        }
    }

    /**
     * The toggle's selected state mirrors the torch so its icon tracks the actual flash.
     */
    private fun openFlash() {
        mCurrentCameraView?.setFlash(CameraKit.Constants.FLASH_TORCH)
        ocr_camera_flash_toggle.isSelected = true
    }

    private fun closeFlash() {
        mCurrentCameraView?.setFlash(CameraKit.Constants.FLASH_OFF)
        ocr_camera_flash_toggle.isSelected = false
    }

    /**
     * 权限不足时弹窗提示
     */
    private fun showCameraPermissionTipDialog(): Dialog? {
        // The flag stays set while the dialog is up so `startCamera` does not request the
        // permission again behind it. Each button clears it, the left one closes the activity and
        // the right one opens the app settings.
        cameraPermissionTipFlag = true
        val info = OkayDoubleButtonDialogInfo(this).apply {
            onLeftClick = {
                cameraPermissionTipFlag = false
                it.dismiss()

                //关闭当前页面
                finish()
            }
            onRightClick = {
                cameraPermissionTipFlag = false
                it.dismiss()
                jumpToAppSystemSetting(this@OcrCameraActivity)
            }
            title = "温馨提示"
            content = "您的相机功能好像有问题哦～\n去\"设置>权限>相机\"开启一下吧"
            buttonTextLeft = "取消"
            buttonTextRight = "去设置"
            cancelAble = false
        }
        return RemindDialog.TitleTwnBtnDialog(info).show()
    }

    /**
     * The picker result arrives in `onActivityResult` under REQ_CODE_IMAGE_CHOOSER.
     */
    internal fun jumpSysImageChooser() {
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择图片")
        val pickIntent =
            Intent(Intent.ACTION_PICK, null)
        pickIntent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*"
        )
        chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent)
        startActivityForResult(chooserIntent, REQ_CODE_IMAGE_CHOOSER)
    }

    internal fun showWritePermissionTipDialog() {
        // Unlike the camera dialog, this does not touch `cameraPermissionTipFlag`.
        val info = OkayDoubleButtonDialogInfo(this).apply {
            onLeftClick = OcrCameraActivityShowWritePermissionTipDialogClosure
            onRightClick = {
                it.dismiss()
                jumpToAppSystemSetting(this@OcrCameraActivity)
            }
            title = "温馨提示"
            content = "您的相册功能好像有问题哦～\n去\"设置>权限>相机\"开启一下吧"
            buttonTextLeft = "取消"
            buttonTextRight = "去设置"
            cancelAble = false
        }
        val dialog = RemindDialog.TitleTwnBtnDialog(info)
        dialog.show()
    }

    /**
     * Only builds the path under the cache directory; the file is not created here.
     */
    fun getCacheFile(fileName: String): File {
        return File(cacheDir, fileName)
    }

    /**
     * Opening is allowed only while the activity is started and no camera is opening or opened.
     */
    fun allowOpenCamera(): Boolean {
        return !isActivityStop && !isOpenCamera()
    }

    /**
     * Guides other than Mark and Edit are ignored.
     */
    internal fun showGuide(guide: Guide) {
        if (guide == Guide.Mark) {
            OcrCameraGuideHelper.showMarkGuideIfAllow(this, OcrCameraActivityShowGuideClosure(this))
        } else if (guide == Guide.Edit) {
            OcrCameraGuideHelper.showEditGuideIfAllow(this, OcrCameraActivityShowGuideClosure2(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_IMAGE_CHOOSER) {
            if (data != null && data.data != null) {
                val uri = data.data
                // The path and rotation are read from the media row for the picked URI; a cursor
                // without a first row leaves the screen unchanged.
                val cursor: Cursor? = contentResolver.query(uri!!, null, null, null, null)
                try {
                    val matrix = Matrix()
                    if (cursor != null && cursor.moveToFirst()) {

                        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                        // From Android Q the rotation comes from the ORIENTATION column; older
                        // versions hand the same matrix to PhotoCorrector's listener.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                            val rotate = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION))
                            matrix.postRotate(rotate.toFloat())
                        }else{
                            PhotoCorrector.newInstance(path).setListener(OcrCameraActivityOnActivityResultClosure(matrix)).start()
                        }

                        val bitmap = BitmapFactory.decodeFile(path)
                        // The matrix is applied with filtering; an identity matrix yields an
                        // unrotated copy of the decoded image.
                        val newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

                        // The state is set to TAKE_PICTURE after decoding, so the chosen image
                        // goes through the same state as a captured one.
                        setState(CameraState.TAKE_PICTURE)

                        currentPage.onImageChoose(newbitmap)
                    }
                } catch (e: Exception) {
                    //恢复界面
                    tv_example.visible()
                    // Any failure restores the controls hidden before capture, using the same rule
                    // as `cameraUI` for the JK entry: visible only on the clap page.
                    ocr_camera_flash_toggle.visible()
                    ocr_jk_camera_entry_container.setVisibleOrGone(pageIndex == OcrEntryPage.Index.INDEX_CLAP)
                } finally {
                    cursor?.close()
                }
            } else {
                // A cancelled pick returns no data and gets the same restore.
                tv_example.visible()
                ocr_camera_flash_toggle.visible()
                ocr_jk_camera_entry_container.setVisibleOrGone(pageIndex == OcrEntryPage.Index.INDEX_CLAP)
            }
        }

    }

}
