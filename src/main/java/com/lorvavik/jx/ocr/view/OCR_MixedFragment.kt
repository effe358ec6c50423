/*
 * Captures a photo with the camera, shows it as a still preview, lets the user pick a subject from
 * a list loaded over HTTP, and uploads the image with that subject through core.uploadMixed.
 * mCurrentUiState drives the flow: onShow enters the camera state, onTakePicture stores the bitmap
 * and switches to preview, and preview stops the camera and opens the subject picker. The picker
 * is built on first use from the loaded list, and its selection writes the index, id and name
 * fields that commit reads. reset clears that selection, recycles the preview bitmap and cancels
 * the list request; hide, destroy, retry and the exit dialog's left button all call it.
 */
package com.lorvavik.jx.ocr.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.ocr.OCRListener
import com.lorvavik.jx.core.ocr.OCRResult
import com.lorvavik.jx.libmiddle.common.http.AccountManager
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.OCR_SubjectListModel
import com.lorvavik.jx.ocr.model.bean.OCR_SubjectListResponse
import com.lorvavik.jx.ocr.widget.OCR_MixedShadeLayout
import com.lorvavik.pickerview.OptionsPickerView
import com.lorvavik.ui.resouces.screen.adaptPxUI
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.lorvavik.ui.resouces.skin.SkinResource
import com.wonderkiln.camerakit.CameraKitImage
import java.lang.ref.WeakReference
import java.util.ArrayList

class OCR_MixedFragment : OCR_BaseCameraFragment() {
    companion object {
        const val TAG = "OCR_MixedFragment"
        /**
         * UI_STATE_NONE has no branch in changeUI; it exists so that a following
         * changeUI(UI_STATE_CAMERA) is not skipped by the equality check.
         */
        const val UI_STATE_NONE = 0
        const val UI_STATE_CAMERA = 1
        const val UI_STATE_PREVIEW = 2
    }

    /**
     * Owned by this fragment: recyclePreview recycles it, so it must not be shared once handed to
     * the preview ImageView.
     */
    private var mPreviewBitmap: Bitmap? = null
    /**
     * Replaced by loadSubjectListFromService for each load, so reset cancels whichever request is
     * current.
     */
    internal var mCancelHandleSubjectList: HttpRequester.CancelHandle =
        HttpRequester.CancelHandle()
    private var mSubjectPickerView: OptionsPickerView<*>? = null

    /**
     * -1 means no subject chosen yet; showSubjectPickerView then preselects the first option.
     */
    private var mSubjectIndex = -1
    private var mSelectSubjectName: String? = null
    private var mSelectedSubjectId: String? = null

    private var mCurrentUiState = UI_STATE_NONE

    override fun getContentViewLayoutId(): Int {
        return R.layout.ocr_fragment_mixed
    }

    override fun onFirstShow() {
        // Only the cancel handle is passed, so nothing in this fragment reacts to the result of
        // this load.
        OCR_SubjectListModel.loadList(cancelHandle = mCancelHandleSubjectList)
    }

    override fun onShow() {
        mRootView?.visibility = View.VISIBLE

        // The state is set directly rather than through changeUI; cameraUI runs later from
        // onCameraOpen.
        mCurrentUiState = UI_STATE_CAMERA
        startCamera()
    }

    override fun onHide() {
        reset()
    }

    override fun getTitle(): String {
        return "拍试卷"
    }

    override fun onDestroyView() {
        super.onDestroyView()

        reset()
        OCR_SubjectListModel.clear()
        mSubjectPickerView = null
    }

    override fun onCameraOpen() {
        cameraUI()
    }

    /**
     * The picker itself is kept, but with mSubjectIndex back at -1 its next show starts at the
     * first option again.
     */
    override fun reset() {
        mCurrentUiState = UI_STATE_NONE
        mSubjectIndex = -1
        mSelectedSubjectId = null
        mSelectSubjectName = null

        recyclePreview()
        mCancelHandleSubjectList.cancel()

        core?.clear()

        // Requested after the bitmap is recycled and the request cancelled, so that memory can be
        // reclaimed.
        System.gc()
        System.runFinalization()
    }

    override fun initView() {
        mRootView?.adaptPxUI { }
    }

    override fun initListener() {
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_mixed_commit).setOnClickListener {
            commit()
        }
        requireView().findViewById<TextView>(R.id.ocr_mixed_btn_retry).setOnClickListener {
            reset()
            // reset sets the state to NONE first, so this call is not dropped by changeUI's
            // equality check.
            changeUI(UI_STATE_CAMERA)
        }
        requireView().findViewById<TextView>(R.id.ocr_mixed_btn_subject).setOnClickListener {
            showSubjectPickerView()
        }
    }

    /**
     * Fields are copied to locals so the null check and the upload use one consistent snapshot;
     * with no core or no bitmap the commit silently does nothing.
     */
    private fun commit() {
        val subjectIdCopy = mSelectedSubjectId
        val subjectNameCopy = mSelectSubjectName
        val coreCopy = core
        val bitmapCopy = mPreviewBitmap
        if (coreCopy == null || bitmapCopy == null) return

        showLoading()
        // An unselected subject is sent as empty id and name strings.
        coreCopy.uploadMixed(subjectIdCopy ?: "", subjectNameCopy ?: "", bitmapCopy, object :
            OCRListener {
            override fun onSuccess(result: OCRResult) {
                dismissLoading()
                jumpSuccess()
            }

            override fun onError(code: Int, message: String) {
                dismissLoading()
                // Only the listed codes trigger a logout; every other error is shown as a toast.
                when (code) {
                    // token errors force a logout
                    70004, 70005, 70033, 240002, 240004 ->
                        AccountManager.getInstance().logoutWithReson(
                            "token验证失败"
                        )
                    else -> {
                        toast(code, message)
                    }
                }
            }

        })
    }

    /**
     * The bitmap is decoded at the camera view's size, and the decode time is logged before and
     * after.
     */
    override fun onTakePicture(image: CameraKitImage) {
        val width = getCameraViewWidth()
        val height = getCameraViewHeight()
        val startTime = SystemClock.elapsedRealtime()
        Log.e(getTAG(), "getBitmap前$startTime")
        val value: Bitmap = image.getBitmap(width, height)
        Log.e(
            getTAG(),
            "bitmap      -> width:" + value.width + " height:" + value.height + " size:" + value.byteCount / 1024.0f / 1024 + "M"
        )
        val endTime = SystemClock.elapsedRealtime()
        Log.e(getTAG(), "getBitmap后$endTime")

        mPreviewBitmap = value
        // changeUI touches views, so it is run through runOnCameraActivityUiThread.
        runOnCameraActivityUiThread {
            changeUI(UI_STATE_PREVIEW)
        }
    }

    internal fun changeUI(state: Int) {
        if (state == mCurrentUiState) {
            return
        }

        mCurrentUiState = state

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
     * Restores the capture layout: the shade and tip are shown, and the preview image and action
     * buttons are removed.
     */
    override fun cameraUI() {
        cameraUIAllInitButtonsVisibility(true)

        getTitleView()?.visibility = View.GONE
        getCenterTitleView()?.visibility = View.GONE
        getBackView()?.setImageResource(R.drawable.ocr_camera_back)

        // Only detaches the preview view; the bitmap itself is recycled by recyclePreview, not
        // here.
        requireView().findViewById<FrameLayout>(R.id.ocr_mixed_preview_container)
            .removeAllViews()
        requireView().findViewById<ConstraintLayout>(R.id.ocr_mixed_rl_buttons).visibility =
            View.GONE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_mixed_tv_tip).visibility = View.VISIBLE
        requireView().findViewById<OCR_MixedShadeLayout>(R.id.ocr_mixed_shade).visibility =
            View.VISIBLE
    }

    override fun onPrepareTakePicture() {
    }

    /**
     * Stops the camera before showing the still image, then opens the subject picker so a subject
     * is chosen right after capture.
     */
    private fun previewUI() {
        cameraUIAllInitButtonsVisibility(false)

        stopCamera()

        getTitleView()?.visibility = View.GONE
        getCenterTitleView()?.text = getString(R.string.ocr_mixed_preview_title)
        getCenterTitleView()?.visibility = View.VISIBLE
        getBackView()?.setImageResource(R.drawable.ocr_camera_back)

        // The subject label stays hidden until onOptionsSelect makes it visible with the chosen
        // name.
        requireView().findViewById<ImageView>(R.id.ocr_mixed_iv_subject).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.ocr_mixed_btn_subject).visibility = View.GONE
        showPreview(mPreviewBitmap)
        requireView().findViewById<ConstraintLayout>(R.id.ocr_mixed_rl_buttons).visibility =
            View.VISIBLE
        requireView().findViewById<SkinAbleTextView>(R.id.ocr_mixed_tv_tip).visibility = View.GONE
        requireView().findViewById<OCR_MixedShadeLayout>(R.id.ocr_mixed_shade).visibility =
            View.GONE

        showSubjectPickerView()
    }

    /**
     * Replaces any earlier preview child with a new ImageView, so the container holds at most one
     * child.
     */
    private fun showPreview(bitmap: Bitmap?) {
        requireView().findViewById<FrameLayout>(R.id.ocr_mixed_preview_container).removeAllViews()

        val iv = ImageView(context)
        iv.setImageBitmap(bitmap)
        requireView().findViewById<FrameLayout>(R.id.ocr_mixed_preview_container).addView(iv)
    }

    private fun recyclePreview() {
        // The cast to ImageView holds because showPreview is the only method that adds children
        // here.
        if (requireView().findViewById<FrameLayout>(R.id.ocr_mixed_preview_container).childCount > 0) {
            val iv =
                requireView().findViewById<FrameLayout>(R.id.ocr_mixed_preview_container).getChildAt(
                    0
                ) as ImageView
            // The bitmap is detached from the view before recycle, so the view is not left drawing
            // a recycled bitmap.
            iv.setImageBitmap(null)
        }
        requireView().findViewById<FrameLayout>(R.id.ocr_mixed_preview_container).removeAllViews()
        mPreviewBitmap?.recycle()
        mPreviewBitmap = null
    }

    /**
     * Without a picker this starts a load whose success callback builds the picker and calls this
     * method again, which then takes the show branch.
     */
    internal fun showSubjectPickerView() {
        val pickerView = mSubjectPickerView
        if (pickerView == null){
            loadSubjectListFromService()
        }else{
            if (mSubjectIndex == -1) {
                pickerView.setSelectOptions(0)
            }
            mSubjectPickerView?.show()
        }
    }

    private fun loadSubjectListFromService() {
        runOnCameraActivityUiThread {
            showLoading()
            // A fresh handle is stored in the field so that reset cancels this request and not an
            // older one.
            mCancelHandleSubjectList = HttpRequester.CancelHandle()
            OCR_SubjectListModel.loadList({ list ->
                dismissLoading()
                // The lambda's receiver is the Activity passed to the picker builder.
                buildSubjectPickerView(this, list)
                showSubjectPickerView()
            }, { code, message ->
                dismissLoading()
                toast(code, message)
            }, mCancelHandleSubjectList)
        }
    }

    /**
     * The picker is placed inside ocr_mixed_subject_list_container and has neither outside-cancel
     * nor a cancel button, so a selection is made through the submit button.
     */
    internal fun buildSubjectPickerView(
        activity: Activity,
        list: ArrayList<OCR_SubjectListResponse.Subject>
    ) {
        val pickerView = OptionsPickerView.Builder(
            activity,
            requireView().findViewById<FrameLayout>(R.id.ocr_mixed_subject_list_container),
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    option2: Int,
                    options3: Int,
                    v: View?
                ) {
                    // options1 indexes the same list given to setPicker, so it stays in range.
                    val subject = list[options1]
                    mSubjectIndex = options1
                    mSelectedSubjectId = subject.subject_id
                    mSelectSubjectName = subject.subject_name

                    requireView().findViewById<ImageView>(R.id.ocr_mixed_iv_subject).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.ocr_mixed_btn_subject).visibility =
                        View.VISIBLE
                    with(requireView().findViewById<TextView>(R.id.ocr_mixed_btn_subject)) {
                        val text =
                            String.format(getString(R.string.ocr_mixed_tv_subject), compatSubjectName)
                        // The formatted label is capped at 7 characters, after compatSubjectName
                        // has already shortened the name.
                        this.text = if (text.length > 7) text.substring(0, 7) else text
                    }
                }
            }).setTitleText(getString(R.string.ocr_mixed_subject_list_selector_title))
            .setTextColorCenter(SkinResource.getColor(resources.getString(R.string.skin_c3)))
            .setContentTextSize(21)
            .setDividerColor(SkinResource.getColor(resources.getString(R.string.skin_c9)))
            .setTextColorOut(SkinResource.getColor(resources.getString(R.string.skin_c5)))
            .setTitleBgColor(Color.WHITE)
            .setSubmitText(getString(R.string.ocr_mixed_subject_list_selector_btn_text))
            .setSubmitColor(SkinResource.getColor(resources.getString(R.string.skin_c1)))
            .setOutSideCancelable(false)
            .setShowCancelButton(false)
            .build<OCR_SubjectListResponse.Subject>()
        pickerView.setPicker(list)
        mSubjectPickerView = pickerView
    }

    private fun startCamera() {
        startCamera(-1, -1, 0f, 0f)
    }

    /**
     * Names longer than 2 characters are cut to their first 2 plus "...", e.g. "Biology" becomes
     * "Bi..."; names of 2 characters or fewer are kept whole, and null stays null.
     */
    private val compatSubjectName: String?
        get() = if (mSelectSubjectName != null) {
            if (mSelectSubjectName!!.length > 2) mSelectSubjectName!!.substring(
                0,
                2
            ) + "..." else mSelectSubjectName
        } else {
            null
        }

    override fun onDispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed while the picker is open, so it cannot be dismissed with
            // back.
            if (mSubjectPickerView?.isShowing == true) {
                return true
            }
        }

        return super.onDispatchKeyEvent(event)
    }

    /**
     * Camera state closes the screen; preview asks before discarding the photo unless the picker
     * is open, in which case back is ignored; NONE returns false to let the caller handle it.
     */
    override fun onBackPressed(): Boolean {
        when (mCurrentUiState) {
            UI_STATE_CAMERA -> {
                finish()
                return true
            }
            UI_STATE_PREVIEW -> {
                if (mSubjectPickerView?.isShowing == true) {
                    return true
                }
                backCameraUIDoRetryTakePicture()
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * The left button discards the photo and returns to the camera through reset and changeUI; the
     * right button only closes the dialog and keeps the preview.
     */
    private fun backCameraUIDoRetryTakePicture() {
        runOnCameraActivityUiThread {
            RemindDialog.showDialog(
                WeakReference(this),
                9,
                false,
                "",
                getString(R.string.ocr_mixed_dialog_exit_content),
                getString(R.string.ocr_camera_dialog_exit_left_btn),
                getString(R.string.ocr_camera_dialog_exit_right_btn),
                "",
                object : RemindDialog.RemindDialogCallback {
                    override fun dialogCallBack(view: View, dialog: RemindDialog.BaseDialog) {
                        val id = view.id
                        when (id) {
                            R.id.st_left -> {
                                dialog.dismiss()

                                this@OCR_MixedFragment.reset()
                                this@OCR_MixedFragment.changeUI(UI_STATE_CAMERA)
                            }
                            R.id.st_right -> dialog.dismiss()
                        }
                    }
                })
        }
    }
}
