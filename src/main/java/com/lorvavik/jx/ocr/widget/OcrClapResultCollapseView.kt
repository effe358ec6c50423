/*
 * Shows the analysis result for one photo in a collapsible panel, with wait, success and failed
 * heads and a footer that holds the detail layouts and a retake control. Callers set the photo
 * with updateIds and the state with showOf or updateDataAndShowOf. When the footer is expanded in
 * the success state and nothing is loaded yet, onFooterCollapse calls loadData, and the HTTP
 * result goes through onUpdateUI to pick the state, fill the list and switch between the loading,
 * empty and data layouts. The shared loaded, photoId and state fields decide whether a fetch is
 * needed and whether a result is stale, and an optional countdown clicks retake when it runs out.
 */
package com.lorvavik.jx.ocr.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.adapter.OcrJkRecordDetailAdapter
import com.lorvavik.jx.ocr.model.bean.ClapDetailData
import com.lorvavik.jx.ocr.model.bean.OcrJkAnalyseResultResp
import com.lorvavik.jx.ocr.model.http.OcrClapHttp
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.internal.initLayoutChangeAble
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.bridge.internal.showDataLayout
import com.lorvavik.phone.common.bridge.internal.showEmptyLayout
import com.lorvavik.phone.common.bridge.internal.showLoadingLayout
import com.lorvavik.phone.common.bridge.ui.ErrorLayout
import com.lorvavik.phone.common.bridge.ui.LoadingLayout

class OcrClapResultCollapseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OcrBaseCollapseView(context, attrs, defStyleAttr) {
    /**
     * Identifies the photo whose detail is fetched; a response is used only if it was requested
     * for the current value.
     */
    internal var photoId: Long? = null

    /**
     * 是否忽略加载错误
     */
    internal var ignoreLoadError = false

    private val teachAnalyseCancelHandler = HttpCancel()


    /**
     * Set once detail data has been shown and cleared by clear and updateDataAndShowOf; while
     * true, expanding the footer does not fetch again.
     */
    internal var loaded = false

    private var footer: View? = null
    private var dataLayout: View? = null
    private var emptyLayout: View? = null
    internal var errorLayout: ErrorLayout? = null
    private var loadingLayout: LoadingLayout? = null

    internal var retakePic: View? = null

    /**
     * 拍新点击区
     */
    private var retakePicContainer: View? = null
    internal var autoRetakeContainer: View? = null
    internal var autoRetakeTime: TextView? = null

    private var tvFailReason: TextView? = null
    private var tvWaitTip: TextView? = null
    private var vLine: View? = null

    private var recyclerView: RecyclerView? = null

    private var successHeadCopyLayout: View? = null

    private var tvInfo: TextView? = null
    private var tvDesc: TextView? = null

    private var waitHeadView: View? = null
    private var successHeadView: View? = null
    private var failedHeadView: View? = null

    private var waitFooterView: View? = null
    private var successFooterView: View? = null
    private var failedFooterView: View? = null

    /**
     * Starts as null, so the first showOf(State.WAIT) in init is not skipped by the same-state
     * check and sets every head and footer visibility.
     */
    internal var state: State? = null

    init {
        val inflater = LayoutInflater.from(getContext())
        footer = inflater.inflate(R.layout.ocr_layout_result_footer, null)

        dataLayout = footer?.findViewById(R.id.dataLayout)
        emptyLayout = footer?.findViewById(R.id.emptyLayout)
        errorLayout = footer?.findViewById(R.id.errorLayout)
        loadingLayout = footer?.findViewById(R.id.loadingLayout)

        retakePic = footer?.findViewById(R.id.tv_retake_pic)
        retakePicContainer = footer?.findViewById(R.id.fl_retake_container)
        autoRetakeContainer = footer?.findViewById(R.id.fl_auto_retake_container)
        autoRetakeTime = footer?.findViewById(R.id.tv_auto_retake_time)
        tvFailReason = footer?.findViewById(R.id.tv_fail_reason)
        tvWaitTip = footer?.findViewById(R.id.tv_wait_tip)
        vLine = footer?.findViewById(R.id.v_line)
        recyclerView = footer?.findViewById(R.id.recyclerview)

        successHeadCopyLayout = footer?.findViewById(R.id.successHeadCopyLayout)
        tvInfo = successHeadCopyLayout?.findViewById(R.id.tv_info)
        tvDesc = successHeadCopyLayout?.findViewById(R.id.tv_desc)

        // The three heads are inflated on their own, not taken from footer, so each can be added
        // to the collapse view as a separate head.
        waitHeadView =
            LayoutInflater.from(footer?.context).inflate(R.layout.ocr_layout_result_wait_head, null)
        successHeadView =
            LayoutInflater.from(footer?.context).inflate(R.layout.ocr_layout_result_success_head, null)
        failedHeadView =
            LayoutInflater.from(footer?.context).inflate(R.layout.ocr_layout_result_failed_head, null)

        waitFooterView = footer?.findViewById(R.id.fl_wait_data_footer)
        successFooterView = footer?.findViewById(R.id.fl_success_data_footer)
        failedFooterView = footer?.findViewById(R.id.fl_failed_data_footer)

        // 配置 Head and Footer

        addHead(waitHeadView!!)
        addHead(successHeadView!!)
        addHead(failedHeadView!!)
        addFooter(footer!!)

        // Runs after every view lookup, so it receives the resolved loading, error, empty and data
        // layouts.
        initLayoutChangeAble(loadingLayout, errorLayout, emptyLayout, dataLayout)

        showOf(State.WAIT)
    }

    override fun onDetachedFromWindow() {
        // Stops a running countdown so that it cannot click retake after the view has left the
        // window.
        cancelAutoRetake()
        super.onDetachedFromWindow()
        initLayoutChangeAble(null, null, null, null)
    }

    override fun onFooterCollapseProgress(isCollapsing: Boolean, footerCollapseProgress: Int) {
        // Maps the progress to an alpha fraction: at 40 the heads get alpha 0.4 while the footer
        // and the copied success head get 0.6.
        val progress = footerCollapseProgress / 100f
        waitHeadView?.alpha = progress
        failedHeadView?.alpha = progress
        successHeadView?.alpha = progress
        footer?.alpha = 1 - progress
        if (state == State.SUCCESS) {
            if (isCollapsing) {
                // While collapsing, the copy of the success head stays visible until the progress
                // reaches exactly 100.
                successHeadCopyLayout?.isVisible = footerCollapseProgress != 100
            } else {
                successHeadCopyLayout?.isVisible = true
            }
        } else {
            successHeadCopyLayout?.isVisible = false
        }
        successHeadCopyLayout?.alpha = 1 - progress
    }

    override fun onFooterCollapse(isCollapse: Boolean) {
        // Fetches only on expand, in the success state, before any data has loaded, and only when
        // the loading layout is not already visible, which prevents duplicate requests.
        if (isCollapse.not() && state == State.SUCCESS && loaded.not()) {
            if (loadingLayout?.visibility != View.VISIBLE) {
                loadData()
            }
        }
    }

    internal fun loadData() {
        showLoadingLayout()
        getDataFromHttp(photoId)
    }

    fun clear() {
        // Resetting loaded makes the next expand in the success state fetch again.
        loaded = false
        recyclerView?.adapter = null
        // Resets the summary to zero unknown questions and zero weak knowledge points.
        tvInfo?.text = "本次拍照题目中0个不会的题，诊断出0个薄弱的知识点"
        tvDesc?.text = null
        tvFailReason?.text = null
        cancelAutoRetake()
        showDataLayout()
    }

    /**
     * Returns this so calls can be chained with setOnRetakeClickListener and updateIds.
     */
    fun showRetake(isShow: Boolean, autoRetake: Boolean): OcrClapResultCollapseView {
        retakePicContainer?.isVisible = isShow
        if (autoRetake) {
            startAutoRetake()
        } else {
            cancelAutoRetake()
        }
        return this
    }

    @SuppressLint("SetTextI18n")
    private fun startAutoRetake(){
        val ms2s = OcrClapResultCollapseViewStartAutoRetakeMs2sClosure
        // Listeners are removed before the old animation is cancelled, so its cancel callback
        // cannot hide the container of the countdown that starts next.
        retakePicContainer?.let { container ->
            container.animate().setUpdateListener(null).setListener(null).cancel()
            // Uses the container's view animator only as a 4999 ms timer; the view's properties
            // are not animated.
            container.animate().setInterpolator(LinearInterpolator()).setDuration(4999L)
                .setUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val playTime = animation.currentPlayTime
                        // The ms2s result for the remaining time (4999 minus elapsed play time) is
                        // shown with an s suffix.
                        val second = ms2s(4999L - playTime)
                        autoRetakeTime?.text = "${second}s"
                    }
                }).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        autoRetakeTime?.text = "${ms2s(4999L)}s"
                        autoRetakeContainer?.isVisible = true
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // onAnimationEnd also follows a cancel, but onAnimationCancel has already
                        // hidden the container, so this check clicks retake only when the
                        // countdown finishes on its own.
                        if (autoRetakeContainer?.visibility ?: View.GONE == View.VISIBLE) {
                            retakePic?.performClick()
                            autoRetakeContainer?.isVisible = false
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        autoRetakeContainer?.isVisible = false
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                }).start()
        }
    }

    private fun cancelAutoRetake(){
        // Cancelling runs onAnimationCancel, which hides the countdown, and the visibility check
        // then stops onAnimationEnd from clicking retake.
        retakePicContainer?.animate()?.cancel()
    }

    fun setOnRetakeClickListener(listener: View.OnClickListener?): OcrClapResultCollapseView {
        if (listener == null) {
            retakePic?.setOnClickListener(null)
        } else {
            retakePic?.setOnClickListener2(l = OcrClapResultCollapseViewSetOnRetakeClickListenerClosure(listener))
        }
        return this
    }

    fun updateIds(photoId: Long?): OcrClapResultCollapseView {
        // Any change of photo, including to or from null, clears the old result and loaded flag
        // before the new id is stored.
        if (photoId != this.photoId) {
            this.clear()
        }
        this.photoId = photoId
        return this
    }

    private fun showWait() {
        waitHeadView?.isVisible = true
        successHeadView?.isVisible = false
        failedHeadView?.isVisible = false
        waitFooterView?.isVisible = true
        successFooterView?.isVisible = false
        successHeadCopyLayout?.isVisible = false
        failedFooterView?.isVisible = false
    }

    private fun showSuccess() {
        successHeadView?.isVisible = true
        waitHeadView?.isVisible = false
        failedHeadView?.isVisible = false
        successFooterView?.isVisible = true
        // When collapsed, the copied success head is hidden only at a progress of 100, the same
        // rule onFooterCollapseProgress applies while collapsing.
        if (isCollapsed) {
            successHeadCopyLayout?.isVisible = collapseProgress != 100
        } else {
            successHeadCopyLayout?.isVisible = true
        }
        waitFooterView?.isVisible = false
        failedFooterView?.isVisible = false
    }

    private fun showFailed() {
        failedHeadView?.isVisible = true
        successHeadView?.isVisible = false
        waitHeadView?.isVisible = false
        failedFooterView?.isVisible = true
        successFooterView?.isVisible = false
        successHeadCopyLayout?.isVisible = false
        waitFooterView?.isVisible = false
    }

    private fun onUpdateUI(data: ClapDetailData?) {
        // A result replaces any countdown in progress, so auto retake must be started again after
        // new data arrives.
        cancelAutoRetake()
        val state: State
        when (data?.status) {
            // Status 0 or a null response keeps the wait state; 1 is success, 2 is failed, and any
            // other value falls back to wait.
            0, null -> {
                // 等待拍照解析结果
                state = State.WAIT
                showDataLayout()
            }

            1 -> {
                // 拍照解析成功
                state = State.SUCCESS
                // The adapter is given whether the retake container is visible at the time the
                // result arrives.
                val adapter = OcrJkRecordDetailAdapter(context, retakePicContainer?.isVisible ?: false)
                recyclerView?.layoutManager = LinearLayoutManager(getContext())
                recyclerView?.adapter = adapter
                val questionNum = data.questionNum
                // With questionNum 0 and keyNum 3 the summary reports only the 3 weak points; with
                // questionNum 2 it reports both counts.
                tvInfo?.text = if (questionNum < 1) {
                    "本次拍照诊断出${data.keyNum}个薄弱知识点"
                } else {
                    "本次拍照题目中${questionNum}个不会的题，诊断出${data.keyNum}个薄弱的知识点"
                }
                tvDesc?.text = data.photoDesc
                val items = mutableListOf<OcrJkAnalyseResultResp.Item>()
                data.knowLedgeDegree?.let {
                    items += it
                }
                // 向 Adapter 添加数据
                adapter.setDatas(items.toMutableList<Any>())

                // An empty or null knowledge list shows the empty layout, even though the head
                // still switches to success.
                if (data.knowLedgeDegree.isNullOrEmpty()) {
                    showEmptyLayout()
                } else {
                    showDataLayout()
                }
            }

            2 -> {
                // The reason is stored before the state switch, so the failed footer shows it as
                // soon as it becomes visible.
                updateFailReason(data.failReason)
                state = State.FAILED
                showDataLayout()
            }

            else -> {
                showDataLayout()
                state = State.WAIT
            }
        }
        // Passed through showOf, so head and footer visibility is not recomputed when the state
        // does not change.
        showOf(state)
    }

    private fun getDataFromHttp(photoId: Long?) {
        OcrClapHttp.fetchDetail(photoId, teachAnalyseCancelHandler, { data ->
            if (photoId != this.photoId) return@fetchDetail
            loaded = true
            onUpdateUI(data)
        }, OcrClapResultCollapseViewGetDataFromHttpClosure2(this, photoId))
    }

    fun showOf(state: State) {
        // Repeated calls with the current state do nothing, so visibility changed elsewhere is not
        // reset.
        if (this.state == state) return
        this.state = state
        when (state) {
            State.WAIT -> showWait()
            State.SUCCESS -> showSuccess()
            State.FAILED -> showFailed()
        }
    }

    fun updateDataAndShowOf(state: State) {
        // Forces a fresh fetch right away, whether the footer is collapsed or expanded.
        loaded = false
        showOf(state)
        loadData()
    }

    /**
     * 更新失败原因
     */
    fun updateFailReason(failReason: String?) {
        tvFailReason?.text = failReason
    }

    /**
     * 尝试利用已知数据更新UI。
     */
    fun tryShowSuccessData(data: ClapDetailData) {
        // Uses the data only when its knowledge list has entries; marking it loaded then stops
        // expanding from fetching the same data again. onUpdateUI still chooses the state from
        // data.status.
        if (data.knowLedgeDegree.isNullOrEmpty().not()) {
            loaded = true
            onUpdateUI(data)
        }
    }

    /**
     * 设置等待时的提示
     */
    fun setWaitTip(text: String) {
        tvWaitTip?.text = text
    }

    fun setIgnoreLoadError(ignoreLoadError: Boolean) {
        this.ignoreLoadError = ignoreLoadError
    }

    enum class State {
        WAIT,
        SUCCESS,
        FAILED
    }
}
