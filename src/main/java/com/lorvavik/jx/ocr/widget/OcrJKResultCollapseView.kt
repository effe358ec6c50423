/*
 * Shows the result of a photo analysis inside a collapsible view, with wait, success and failed
 * states. Each state has its own head and footer section. The head views fade in and the footer
 * fades out as the footer collapses. Callers set the ids with updateIds and the retake behaviour
 * with showRetake and setOnRetakeClickListener. Expanding the footer in SUCCESS, or calling
 * updateDataAndShowOf, then fetches the result over HTTP and passes it to onUpdateUI, which picks
 * the next state. Responses for ids that have since changed are dropped.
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
import com.lorvavik.jx.ocr.model.bean.OcrJkAnalyseResultResp
import com.lorvavik.jx.ocr.model.http.OcrJkHttp
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.internal.initLayoutChangeAble
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.bridge.internal.showDataLayout
import com.lorvavik.phone.common.bridge.internal.showEmptyLayout
import com.lorvavik.phone.common.bridge.internal.showLoadingLayout
import com.lorvavik.phone.common.bridge.ui.ErrorLayout
import com.lorvavik.phone.common.bridge.ui.LoadingLayout

/**
 * 拍照接口查结果视图
 */
class OcrJKResultCollapseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OcrBaseCollapseView(context, attrs, defStyleAttr) {
    /**
     * Only showOf changes which state's heads and footers are visible; state stays null until the
     * first showOf in init.
     */
    enum class State { WAIT, SUCCESS, FAILED }

    /**
     * 当前加载状态
     */
    internal var state: State? = null
    /**
     * Shared by every fetch this view starts, and passed to OcrJkHttp.fetchAnalyseResult with each
     * request.
     */
    private val jkAnalyseCancelHandler = HttpCancel()
    internal var photoId: Long? = null
    internal var instructId: Long? = null
    internal var ignoreLoadError = false

    /**
     * 是否加载过数据
     */
    internal var loaded = false

    /**
     * Stops the countdown so its end cannot click retake after detach, then passes nulls in place
     * of the layouts registered in init.
     */
    override fun onDetachedFromWindow() {
        cancelAutoRetake()
        super.onDetachedFromWindow()
        initLayoutChangeAble(null, null, null, null)
    }

    /**
     * Holds the loading, error, empty and data layouts plus the per-state footer sections, all
     * looked up from this one inflated footer.
     */
    private var footer: View? = LayoutInflater.from(context).inflate(R.layout.ocr_layout_result_footer, null)

    private var dataLayout: View? = footer?.findViewById(R.id.dataLayout)
    private var emptyLayout: View? = footer?.findViewById(R.id.emptyLayout)
    internal var errorLayout: ErrorLayout? = footer?.findViewById(R.id.errorLayout)
    private var loadingLayout: LoadingLayout? = footer?.findViewById(R.id.loadingLayout)
    internal var retakePic: View? = footer?.findViewById(R.id.tv_retake_pic)
    private var retakePicContainer: View? = footer?.findViewById(R.id.fl_retake_container)
    internal var autoRetakeContainer: View? = footer?.findViewById(R.id.fl_auto_retake_container)
    internal var autoRetakeTime: TextView? = footer?.findViewById(R.id.tv_auto_retake_time)
    private var tvFailReason: TextView? = footer?.findViewById(R.id.tv_fail_reason)
    private var tvWaitTip: TextView? = footer?.findViewById(R.id.tv_wait_tip)
    private var vLine: View? = footer?.findViewById(R.id.v_line)
    private var recyclerView: RecyclerView? = footer?.findViewById(R.id.recyclerview)
    /**
     * Success summary that stays in the footer while it is collapsing, so it is visible together
     * with the success head.
     */
    private var successHeadCopyLayout: View? = footer?.findViewById(R.id.successHeadCopyLayout)
    private var tvInfo: TextView? = successHeadCopyLayout?.findViewById(R.id.tv_info)
    private var tvDesc: TextView? = successHeadCopyLayout?.findViewById(R.id.tv_desc)
    private var waitHeadView: View? = LayoutInflater.from(footer?.context).inflate(
        R.layout.ocr_layout_result_wait_head, null
    )
    private var successHeadView: View? = LayoutInflater.from(footer?.context).inflate(
        R.layout.ocr_layout_result_success_head, null
    )
    private var failedHeadView: View? = LayoutInflater.from(footer?.context).inflate(
        R.layout.ocr_layout_result_failed_head, null
    )
    private var waitFooterView: View? = footer?.findViewById(R.id.fl_wait_data_footer)
    private var successFooterView: View? = footer?.findViewById(R.id.fl_success_data_footer)
    private var failedFooterView: View? = footer?.findViewById(R.id.fl_failed_data_footer)

    /**
     * All three heads are added at once, and showOf later hides all but one.
     */
    init {
        addHead(waitHeadView!!)
        addHead(successHeadView!!)
        addHead(failedHeadView!!)
        addFooter(footer!!)
    }

    /**
     * Registers the four layouts used by showLoadingLayout, showDataLayout and showEmptyLayout,
     * then applies WAIT; because state starts null, this first showOf is not skipped.
     */
    init {
        initLayoutChangeAble(loadingLayout, errorLayout, emptyLayout, dataLayout)
        showOf(State.WAIT)
    }

    /**
     * Progress runs on a 0–100 scale; at 40 the heads get alpha 0.4 and the footer and copy layout
     * get 0.6.
     */
    override fun onFooterCollapseProgress(isCollapsing: Boolean, footerCollapseProgress: Int) {
        val collapseProgress = footerCollapseProgress / 100f
        waitHeadView?.alpha = collapseProgress
        failedHeadView?.alpha = collapseProgress
        successHeadView?.alpha = collapseProgress
        footer?.alpha = 1 - collapseProgress
        // In SUCCESS the copy layout is hidden only once collapsing reaches 100; expanding shows
        // it at once.
        if (state == State.SUCCESS) {
            if (isCollapsing) {
                successHeadCopyLayout?.isVisible = footerCollapseProgress != 100
            } else {
                successHeadCopyLayout?.isVisible = true
            }
        } else {
            successHeadCopyLayout?.isVisible = false
        }
        successHeadCopyLayout?.setAlpha(1 - collapseProgress)
    }

    /**
     * Loads lazily on expand, only in SUCCESS, only once per loaded flag, and not while the
     * loading layout is already showing.
     */
    override fun onFooterCollapse(isCollapse: Boolean) {
        if (!isCollapse) {
            if (state == State.SUCCESS) {
                if (!loaded) {
                    if (loadingLayout?.visibility != View.VISIBLE) {
                        loadData()
                    }
                }
            }
        }
    }

    /**
     * Shows the loading layout, then fetches with the current ids.
     */
    internal fun loadData() {
        showLoadingLayout()
        getDataFromHttp(instructId, photoId)
    }

    /**
     * 清空数据
     */
    fun clear() {
        // Resetting loaded lets the next expand in SUCCESS fetch again.
        loaded = false
        recyclerView?.adapter = null
        // Resets the summary to zero counts instead of leaving the previous photo's numbers.
        tvInfo?.text = "本次拍照题目中0个不会的题，诊断出0个薄弱的知识点"
        tvDesc?.text = null
        tvFailReason?.text = null
        cancelAutoRetake()
        showDataLayout()
    }

    /**
     * 显示重拍部分
     */
    fun showRetake(isShow: Boolean, autoRetake: Boolean): OcrJKResultCollapseView {
        // Visibility of the retake container is also read by onUpdateUI when building the adapter.
        retakePicContainer?.isVisible = isShow
        if (autoRetake) {
            startAutoRetake()
        } else {
            cancelAutoRetake()
        }
        return this
    }

    @SuppressLint("SetTextI18n")
    private fun startAutoRetake() {
        // Any earlier listeners are cleared before cancelling, so the old countdown's cancel
        // callback does not hide the container.
        val ms2s = OcrJKResultCollapseViewStartAutoRetakeMs2sClosure
        retakePicContainer?.run {
            animate().setUpdateListener(null).setListener(null).cancel()
            // The animator changes no property and serves only as a 4999 ms timer on the retake
            // container; its update and end callbacks drive the countdown text and the automatic
            // retake.
            animate().setInterpolator(LinearInterpolator())
                .setDuration(4999L)
                .setUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animator: ValueAnimator) {
                        // Remaining time is counted down from 4999 ms; at 1999 ms elapsed, ms2s
                        // receives 3000.
                        val time = 4999L - animator.currentPlayTime
                        autoRetakeTime?.text = ms2s(time).toString() + "s"
                    }
                }).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    // A cancel runs onAnimationCancel first, which hides the container, so this
                    // check stops a cancelled countdown from clicking retake.
                    override fun onAnimationEnd(animation: Animator?) {
                        if (autoRetakeContainer?.visibility == View.VISIBLE) {
                            retakePic?.performClick()
                            autoRetakeContainer?.isVisible = false
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        autoRetakeContainer?.isVisible = false
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        autoRetakeTime?.text = (ms2s(4999L)).toString() + "s"
                        autoRetakeContainer?.isVisible = true
                    }
                }).start()
        }
    }

    private fun cancelAutoRetake() {
        // Keeps the current listener, so onAnimationCancel hides the countdown.
        retakePicContainer?.animate()?.cancel()
    }


    /**
     * 重拍的点击事件
     */
    fun setOnRetakeClickListener(listener: View.OnClickListener?): OcrJKResultCollapseView {
        if (listener == null) {
            retakePic?.setOnClickListener(null)
        } else {
            retakePic?.setOnClickListener2(l = OcrJKResultCollapseViewSetOnRetakeClickListenerClosure(listener))
        }
        return this
    }

    /**
     * 更新必要数据
     */
    fun updateIds(instructId: Long?, photoId: Long?): OcrJKResultCollapseView {
        // Clears shown data only when an id really changes; the same ids keep the loaded result.
        if (instructId != this.instructId ||
            photoId != this.photoId
        ) {
            clear()
        }
        this.instructId = instructId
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
        // Mirrors onFooterCollapseProgress, so switching to SUCCESS mid-collapse shows the copy
        // layout unless progress is 100.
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

    private fun onUpdateUI(data: OcrJkAnalyseResultResp.Data) {// status=0 处理中 1: 处理完毕  2：失败
        // Any result stops a running countdown before the state is chosen.
        cancelAutoRetake()
        val state = when (data.status) {
            1 -> {
                // The adapter is told whether the retake section is showing at the moment the
                // result arrives.
                val adapter = OcrJkRecordDetailAdapter(context, retakePicContainer?.visibility == View.VISIBLE)
                recyclerView?.layoutManager = LinearLayoutManager(context)
                recyclerView?.adapter = adapter
                val questionNum = data.questionNum
                // The question count is left out when it is below 1; questionNum 0 and keyNum 3
                // give "本次拍照诊断出3个薄弱知识点".
                tvInfo?.text =
                    if (questionNum < 1) "本次拍照诊断出${data.keyNum}个薄弱知识点"
                    else "本次拍照题目中${questionNum}个不会的题，诊断出${data.keyNum}个薄弱的知识点"
                tvDesc?.text = data.photoDesc
                val list = mutableListOf<OcrJkAnalyseResultResp.Item>()
                val knowLedgeDegree = data.knowLedgeDegree
                list.addAll(knowLedgeDegree)
                adapter.setDatas(list.toMutableList<Any>())
                // An empty knowledge list shows the empty layout, but the state still becomes
                // SUCCESS.
                if (knowLedgeDegree.isNullOrEmpty()) showEmptyLayout() else showDataLayout()
                State.SUCCESS
            }
            2 -> {
                updateFailReason(data.failReason)
                showDataLayout()
                State.FAILED
            }
            else -> {
                // Any status other than 1 or 2 is treated as still processing.
                showDataLayout()
                State.WAIT
            }
        }
        showOf(state)
    }

    private fun getDataFromHttp(instructId: Long?, photoId: Long?) {
        // The ids are passed as parameters, so the callback compares the request's ids with the
        // view's current ones.
        OcrJkHttp.fetchAnalyseResult(instructId, photoId, jkAnalyseCancelHandler, { data ->
            //如果id有变化，就不展示之前的
            if (instructId != this.instructId || photoId != this.photoId) return@fetchAnalyseResult
            // Only a response for the current ids marks the view as loaded.
            loaded = true
            onUpdateUI(data)
        }, OcrJKResultCollapseViewGetDataFromHttpClosure2(this, instructId, photoId))
    }

    fun showOf(state: State) {
        // Repeating the current state is skipped, so its visibility is not reapplied.
        if (this.state == state) {
            return
        }
        this.state = state
        when (state) {
            State.WAIT -> showWait()
            State.SUCCESS -> showSuccess()
            State.FAILED -> showFailed()
        }
    }

    fun updateDataAndShowOf(state: State) {
        // Unlike onFooterCollapse, this reloads even if data was already loaded or is loading.
        loaded = false
        showOf(state)
        this.loadData()
    }

    fun updateFailReason(failReason: String?) {
        tvFailReason?.text = failReason
    }

    fun setWaitTip(text: String) {
        tvWaitTip?.text = text
    }

    fun setIgnoreLoadError(ignoreLoadError: Boolean) {
        this.ignoreLoadError = ignoreLoadError
    }
}
