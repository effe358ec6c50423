/*
 * Runs a camera screen for photographing handwritten homework and uploading it. onShow starts the
 * camera, and onTakePicture decodes the shot into mPreviewBitmap and switches to the preview
 * state. The preview state opens the homework picker and, after a one-second delay, stops the
 * camera and shows the photo with commit and retry buttons. onActivityResult stores the picked id
 * in selectId, and commit uploads that id with the bitmap through core. mCurrentUiState drives
 * changeUI and onBackPressed, while reset clears the state, the id, the bitmap and core.
 */
package com.lorvavik.jx.ocr.view

import android.content.Intent
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvavik.jx.core.ocr.IOCR
import com.lorvavik.jx.core.ocr.OCRListener
import com.lorvavik.jx.core.ocr.OCRResult
import com.lorvavik.jx.libmiddle.common.http.AccountManager
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.OCR_SubjectListModel
import com.lorvavik.jx.ocr.widget.OCR_MixedShadeLayout
import com.lorvavik.ui.resouces.screen.adaptPxUI
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.wonderkiln.camerakit.CameraKitImage
import java.lang.ref.WeakReference

class OCR_HomeworkFragment : OCR_BaseCameraFragment() {
    companion object {
        const val RESULT_REQUEST_CODE = 1001
        const val TAG = "OCR_HomeworkFragment"
        /**
         * UI_STATE_NONE is only set by reset; no branch in changeUI acts on it, so it marks
         * "nothing shown" between sessions.
         */
        const val UI_STATE_NONE = 0
        const val UI_STATE_CAMERA = 1
        const val UI_STATE_PREVIEW = 2
    }

    /**
     * changeUI ignores a request equal to this value, so callers that must restart the camera call
     * reset first to drop it to UI_STATE_NONE.
     */
    private var mCurrentUiState = UI_STATE_NONE
    /**
     * This fragment owns the bitmap, and recyclePreview recycles it and nulls the reference.
     */
    private var mPreviewBitmap: Bitmap? = null
    override fun getTitle(): String {
        return "拍手写作业"
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.ocr_fragment_homework
    }

    override fun onShow() {
        mRootView?.visibility = View.VISIBLE
        // Sets the state directly rather than through changeUI, so startCamera runs even if the
        // state already reads UI_STATE_CAMERA.
        mCurrentUiState = UI_STATE_CAMERA
        startCamera()
    }

    override fun onHide() {
        reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        reset()
        OCR_SubjectListModel.clear()
    }

    override fun onCameraOpen() {
        cameraUI()
    }

    override fun onFirstShow() {
    }

    override fun reset() {
        // Setting NONE first is what lets the following changeUI(UI_STATE_CAMERA) in the retry
        // paths pass its equality check and restart the camera.
        mCurrentUiState = UI_STATE_NONE
        selectId = null
        recyclePreview()
        core?.clear()
        System.gc()
        System.runFinalization()
    }

    override fun initView() {
        mRootView?.adaptPxUI { false }
    }

    override fun initListener() {
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_homework_commit)
            .setOnClickListener { commit() }
        requireView().findViewById<TextView>(R.id.ocr_homework_btn_retry).setOnClickListener {
            reset()
            changeUI(UI_STATE_CAMERA)
        }

        requireView().findViewById<TextView>(R.id.ocr_homework_btn_subject).setOnClickListener { openSelectHomework() }
    }

    /**
     * 上传图片，然后完成
     */
    private fun commit() {
        // With no homework picked, an empty string is sent as the id.
        val id: String = selectId ?: ""
        val iocr: IOCR? = core
        val bitmap = mPreviewBitmap
        // If core or the bitmap is missing, nothing happens and no loading or error is shown.
        if (iocr != null && bitmap != null) {
            showLoading()
            iocr.uploadHomework(id, bitmap, object : OCRListener {
                override fun onSuccess(result: OCRResult) {
                    dismissLoading()
                    jumpSuccess()
                }

                override fun onError(code: Int, msg: String) {
                    dismissLoading()
                    when(code) {
                        // These two error codes end the session through AccountManager instead of
                        // showing a toast; every other code is toasted with its message.
                        70005, 70033 -> {
                            AccountManager.getInstance().logoutWithReson("token验证失败")
                        }
                        else -> toast(code, msg)
                    }
                }
            })
        }
    }

    override fun onPrepareTakePicture() {
    }

    override fun onTakePicture(image: CameraKitImage) {
        val width = getCameraViewWidth()
        val height = getCameraViewHeight()
        Log.e(TAG, "getBitmap前" + SystemClock.elapsedRealtime())
        // Decodes at the camera view's size rather than the sensor's size.
        val decodedBitmap = image.getBitmap(width, height)
        // Size is byteCount divided by 1024 twice; for example, 1080x1920 at 4 bytes per pixel is
        // 8294400 bytes, which logs as about 7.91M.
        Log.e(TAG, "bitmap      -> width:" + decodedBitmap.width + " height:" + decodedBitmap.height + " size:" + decodedBitmap.byteCount / 1024f / 1024 + "M")
        Log.e(TAG, "getBitmap后" + SystemClock.elapsedRealtime())
        // The bitmap is stored before the UI switch is posted, so the delayed block in previewUI
        // finds it.
        mPreviewBitmap = decodedBitmap
        runOnCameraActivityUiThread {
            changeUI(UI_STATE_PREVIEW)
         }
    }

    fun changeUI(state: Int) {
        if (state == mCurrentUiState) return
        mCurrentUiState = state
        // Only CAMERA and PREVIEW have branches; any other value just updates the field.
        when (state) {
            UI_STATE_CAMERA -> {
                startCamera()
            }
            UI_STATE_PREVIEW -> {
                previewUI()
            }
        }
    }

    /**
     * Runs when the camera opens: restores the base capture buttons and back icon, hides both
     * titles, hides the commit/retry row and shows the tip and the shade overlay.
     */
    override fun cameraUI() {
        cameraUIAllInitButtonsVisibility(true)
        getTitleView()?.visibility = View.GONE
        getCenterTitleView()?.visibility = View.GONE
        getBackView()?.setImageResource(R.drawable.ocr_camera_back)

        val rlButtons = requireView().findViewById<ConstraintLayout>(R.id.ocr_homework_rl_buttons)
        rlButtons.visibility = View.GONE

        val tvTip = requireView().findViewById<SkinAbleTextView>(R.id.ocr_homework_tv_tip)
        tvTip.visibility = View.VISIBLE

        val shade = requireView().findViewById<OCR_MixedShadeLayout>(R.id.ocr_homework_shade)
        shade.visibility = View.VISIBLE
    }

    private fun previewUI() {
        // The picker opens at once; its result comes back through onActivityResult with
        // RESULT_REQUEST_CODE, while the preview appears a second later.
        openSelectHomework()
        cameraUIAllInitButtonsVisibility(false)
        // The delayed block does nothing if the view is destroyed or the state has left
        // UI_STATE_PREVIEW during the one-second delay.
        getTitleView()?.postDelayed({
            if (view == null || mCurrentUiState != UI_STATE_PREVIEW) return@postDelayed
            stopCamera()
            getTitleView()?.visibility = View.GONE
            getCenterTitleView()?.text = getString(R.string.ocr_homework_preview_title)
            getCenterTitleView()?.visibility = View.VISIBLE
            getBackView()?.setImageResource(R.drawable.ocr_camera_back)


            // showPreview reads mPreviewBitmap when the delay ends, not when previewUI is called.
            showPreview(mPreviewBitmap)
            val rlButtons = requireView().findViewById<ConstraintLayout>(R.id.ocr_homework_rl_buttons)
            rlButtons.visibility = View.VISIBLE

            val tvTip = requireView().findViewById<SkinAbleTextView>(R.id.ocr_homework_tv_tip)
            tvTip.visibility = View.GONE

            val shade = requireView().findViewById<OCR_MixedShadeLayout>(R.id.ocr_homework_shade)
            shade.visibility = View.GONE

        }, 1000)
    }

    private fun showPreview(bitmap: Bitmap?) {
        // Clearing first keeps at most one child in the container, which recyclePreview relies on
        // when it casts child 0 to ImageView.
        requireView().findViewById<FrameLayout>(R.id.ocr_homework_preview_container).removeAllViews()
        val imageView = ImageView(context)
        imageView.setImageBitmap(bitmap)
        requireView().findViewById<FrameLayout>(R.id.ocr_homework_preview_container).addView(imageView)
    }

    private fun recyclePreview() {
        // The image is detached from the view before the bitmap is recycled, so the view is not
        // left holding a recycled bitmap.
        if (requireView().findViewById<FrameLayout>(R.id.ocr_homework_preview_container).childCount > 0) {
            val container: View = requireView().findViewById<FrameLayout>(R.id.ocr_homework_preview_container).getChildAt(0)
            val imageView: ImageView = container as ImageView
            imageView.setImageBitmap(null)
        }
        requireView().findViewById<FrameLayout>(R.id.ocr_homework_preview_container).removeAllViews()
        mPreviewBitmap?.recycle()
        mPreviewBitmap = null
    }


    /**
     * Null until the picker returns an id; cleared by reset and passed back to the picker when it
     * reopens.
     */
    private var selectId: String? = null

    /**
     * 跳转选择作业界面结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RESULT_REQUEST_CODE -> {
                // 取出id
                selectId = data?.getStringExtra("select_id")
                // A null intent, a missing extra or an empty id all discard the photo and return
                // to the camera.
                if (selectId.isNullOrEmpty()) {
                    reset()
                    changeUI(UI_STATE_CAMERA)
                } else {
                    // 非空获取到了作业id
                    val text = requireView().findViewById<TextView>(R.id.ocr_homework_btn_subject)
                    // The button text is set to the default string resource, not to the picked id.
                    text.text = getString(R.string.ocr_homework_tv_subject_default)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 跳转选择作业界面
     */
    private fun openSelectHomework() {
        // Passes the current selectId so the picker can show the earlier choice.
        OCR_SelectHomeworkActivity.Companion.launch(this, RESULT_REQUEST_CODE, selectId)
    }

    override fun onBackPressed(): Boolean {
        // In the camera state back closes the screen; in preview it asks before discarding the
        // photo; in NONE it returns false so the caller handles back.
        return when (mCurrentUiState) {
            UI_STATE_CAMERA -> {
                finish()
                true
            }
            UI_STATE_PREVIEW -> {
                backCameraUIDoRetryTakePicture()
                true
            }
            else -> {
                false
            }
        }
    }


    private fun backCameraUIDoRetryTakePicture() {
        runOnCameraActivityUiThread {
            val activity = this
            RemindDialog.showDialog(
                WeakReference(activity),
                9,
                false,
                "",
                activity.getString(R.string.ocr_homework_dialog_exit_content),
                activity.getString(R.string.ocr_camera_dialog_exit_left_btn),
                activity.getString(R.string.ocr_camera_dialog_exit_right_btn),
                "",
                object : RemindDialog.RemindDialogCallback {
                    override fun dialogCallBack(view: View, dialog: RemindDialog.BaseDialog) {
                        when (view.id) {
                            // The left button discards the photo and restarts the camera through
                            // reset and changeUI; the right button only closes the dialog and
                            // keeps the preview.
                            R.id.st_left -> {
                                dialog.dismiss()
                                reset()
                                changeUI(UI_STATE_CAMERA)
                            }
                            R.id.st_right -> {
                                dialog.dismiss()
                            }
                        }
                    }
                })
        }
    }

    private fun startCamera() {
        // Delegates to the base class overload with fixed arguments, which onShow and changeUI use
        // to open the camera.
        startCamera(-1, -1, 0f, 0f)
    }
}
