/*
 * Inflates one status layout and switches it between loading, hidden, failed, empty and no-network
 * states. setStatus always calls resetStatus first, which hides every part and restores the
 * default colours and retry text. One setup method then turns on only the parts its status and
 * style need. Style branches only override colours, texts or buttons after that reset, so an
 * unmatched style keeps the defaults. The retry and back buttons run tasks read from the holder
 * once at construction, and a null task makes the click do nothing.
 */
package com.lorvavik.phone.common.loading.adapter.view

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lorvavik.phone.common.gloading.R
import com.lorvavik.phone.common.loading.Gloading

class GlobalLoadingStatusView(holder: Gloading.Holder) : LinearLayout(holder.context) {

    private val mTextView: TextView
    /**
     * Assigned once in init from the holder and shared by both retry buttons for the life of the
     * view.
     */
    private val mRetryTask: Runnable?
    private val mBackTask: Runnable?
    private val ivResult: ImageView
    private val btnRetry: TextView
    private val pbLoading: ProgressBar
    private val llDoubleButton: LinearLayout
    private val btnBack: TextView
    private val btnSolidRetry: TextView
    /**
     * Its background is white after resetStatus and transparent in the transparent styles.
     */
    private val llFailGroup: LinearLayout

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // With attachToRoot true the layout is added under this LinearLayout and the returned view
        // is this one, so findViewById and childView.findViewById search the same tree.
        val childView = LayoutInflater.from(context).inflate(R.layout.view_global_loading_status, this, true)
        // Each lookup uses !!, so a layout missing any of these ids throws a NullPointerException
        // while the view is being constructed.
        llFailGroup = findViewById<LinearLayout>(R.id.ll_fail)!!
        mTextView = childView.findViewById<TextView>(R.id.text)!!
        btnRetry = childView.findViewById<TextView>(R.id.btn_retry)!!
        btnSolidRetry = childView.findViewById<TextView>(R.id.btn_solid_retry)!!//实心按钮
        pbLoading = childView.findViewById<ProgressBar>(R.id.pb_loading)!!
        llDoubleButton = childView.findViewById<LinearLayout>(R.id.ll_double_button)!!
        btnBack = childView.findViewById<TextView>(R.id.btn_back)!!
        ivResult = childView.findViewById<ImageView>(R.id.iv_result)!!
        mRetryTask = holder.retryTask
        mBackTask = holder.onBack
        setBackgroundColor(Color.TRANSPARENT)
        // The outline and solid retry buttons run the same task.
        btnRetry.setOnClickListener {
            mRetryTask?.let { task ->
                task.run()
            }
        }
        btnSolidRetry.setOnClickListener {
            mRetryTask?.let { task ->
                task.run()
            }
        }
        btnBack.setOnClickListener {
            mBackTask?.let {
                it.run()
            }
        }
        //为防止点击事件穿透页面导致误触
        setOnClickListener { }
    }

    /**
     * Only toggles the message text, and the next setStatus hides it again through resetStatus, so
     * call this after setStatus for the change to last.
     */
    fun setMsgViewVisibility(visible: Boolean) {
        mTextView.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Status 1 to 5 each pick one setup method. Any other status leaves every part reset but keeps
     * the view's own visibility, because only the setup methods set it. For example, setStatus(3,
     * 3002) resets, then shows the failure group with white text on a transparent background.
     */
    fun setStatus(status: Int, style: Int) {
        resetStatus()
        when (status) {
            1 -> setupLoading()
            2 -> setupLoadingSuccess()
            3 -> setupLoadingFailed(style)
            4 -> setupEmpty(style)
            5 -> {
                setupEmptyNoNet(style)
            }
        }

    }

    /**
     * Undoes everything a setup method may change, so colours or labels from one state do not
     * carry into the next. It does not clear the image or the message text.
     */
    fun resetStatus() {
        llFailGroup.visibility = GONE;
        btnRetry.visibility = GONE
        ivResult.visibility = GONE
        pbLoading.visibility = GONE
        mTextView.visibility = GONE
        llDoubleButton.visibility = GONE;
        btnRetry.text = "点击重试"
        llFailGroup.setBackgroundColor(Color.WHITE);
        mTextView.setTextColor(Color.parseColor("#999999"));
        btnRetry.setTextColor(Color.parseColor("#FF871F"));
        btnRetry.setBackgroundResource(R.drawable.common_button_bg_solid_color_ff871f_radius_18);
    }

    //无网络页面
    private fun setupEmptyNoNet(style: Int) {
        // The image and message are set before the style branch, so every style shows the same
        // picture and text.
        llFailGroup.visibility = VISIBLE
        ivResult.visibility = VISIBLE
        mTextView.visibility = VISIBLE
        ivResult.setImageResource(R.drawable.common_load_not_net_error)
        mTextView.text = "世界上最遥远的距离就是没有网"
        visibility = VISIBLE
        when (style) {
            5002 -> {   //5002：有返回按钮和重试按钮的无网络状态
                // The two-button row is shown while the single retry button stays hidden from
                // resetStatus.
                llDoubleButton.visibility = VISIBLE
            }
            5003 -> {   //5003：透明背景下有单独的重试按钮
                mTextView.setTextColor(Color.WHITE);
                llFailGroup.setBackgroundColor(Color.TRANSPARENT);
                btnRetry.setTextColor(Color.WHITE);
                btnRetry.setBackgroundResource(R.drawable.common_button_bg_solid_color_ffffff_radius_18);
                btnRetry.visibility = VISIBLE
            }
            else -> {
                // Any style other than 5002 and 5003 shows the single retry button in the default
                // colours.
                btnRetry.visibility = VISIBLE
            }
        }

    }

    //进行中
    fun setupLoading() {
        // Only the progress bar is shown, because resetStatus has already hidden the failure group
        // and the message.
        pbLoading.visibility = VISIBLE
        visibility = VISIBLE
    }

    //加载成功
    fun setupLoadingSuccess() {
        // Hides the whole view. Child visibilities stay as resetStatus left them.
        visibility = GONE
    }

    //失败页面
    fun setupLoadingFailed(style: Int) {
        llFailGroup.visibility = VISIBLE
        ivResult.visibility = VISIBLE
        btnRetry.visibility = VISIBLE
        mTextView.visibility = VISIBLE
        mTextView.text = "加载失败"
        ivResult.setImageResource(R.drawable.common_load_failed)
        // Only style 3002 changes anything here. Other styles keep the white background, grey text
        // and orange button from resetStatus.
        when (style) {
            3002 -> {
                llFailGroup.setBackgroundColor(Color.TRANSPARENT)
                btnRetry.setTextColor(Color.WHITE)
                mTextView.setTextColor(Color.WHITE)
                btnRetry.setBackgroundResource(R.drawable.common_button_bg_solid_color_ffffff_radius_18)
            }
        }
        visibility = VISIBLE
    }

    //空数据页面
    fun setupEmpty(style: Int) {
        llFailGroup.visibility = VISIBLE
        ivResult.visibility = VISIBLE
        mTextView.visibility = VISIBLE
        // The retry button stays hidden except in 4004 and 4005, which relabel it, but its click
        // still runs the holder's retry task. A style with no branch sets no image or text, so
        // whatever the view showed before stays.
        when (style) {
            4001 -> { //4001：默认文案空页面
                ivResult.setImageResource(R.drawable.common_gloading_default_empty)
                mTextView.text = "暂无记录"
            }
            4003 -> { //4003：消息升级中文案空页面
                ivResult.setImageResource(R.drawable.common_gloading_empty_upgrading)
                mTextView.text = "消息升级中"
            }
            4004 -> { //4004：绑定设备文案空页面
                btnRetry.text = "绑定设备"
                btnRetry.visibility = VISIBLE
                ivResult.setImageResource(R.drawable.common_gloading_no_bind_device)
                mTextView.text = "快来绑定您的第一台设备吧~"
            }
            4005 -> { //4005：关联孩子空页面
                btnRetry.text = "关联孩子"
                btnRetry.visibility = VISIBLE
                ivResult.setImageResource(R.drawable.common_load_not_net_error)
                mTextView.text = "去关联您的孩子吧"
            }
            4006 -> { //4006：透明背景下的知识点空页面
                mTextView.setTextColor(Color.WHITE);
                llFailGroup.setBackgroundColor(Color.TRANSPARENT);
                mTextView.text = "没有找到你不会的知识点"
                ivResult.setImageResource(R.drawable.common_gloading_default_empty)
            }
            4007 -> { //4007：暂无错题空页面
                ivResult.setImageResource(R.drawable.common_gloading_default_empty)
                mTextView.text = "暂无错题"
            }
            4008 -> { //4008：未搜索到知识点空页面
                ivResult.setImageResource(R.drawable.common_gloading_default_empty)
                mTextView.text = "没有搜索到相关知识点"
            }
            4009 -> { //4009：暂无内容空页面
                ivResult.setImageResource(R.drawable.common_gloading_default_empty)
                mTextView.text = "暂无内容"
            }
        }
        // The view is made visible only after its parts and colours are set.
        visibility = VISIBLE
    }


}
