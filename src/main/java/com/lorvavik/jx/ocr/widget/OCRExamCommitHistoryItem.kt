/*
 * Renders one exam-photo history record as a fixed-size tile sized for a two-column grid. Each
 * constructor sizes the tile from the screen width and inflates the exam layout. setData loads the
 * image through Glide, then fills the subject, upload time and a status overlay from an Item.
 * Every status branch rewrites the layer alpha, failure text, state icon and label, so a reused
 * tile keeps nothing from its previous item.
 */
package com.lorvavik.jx.ocr.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.lorvavik.jx.core.utils.format_YYYY_MM_DD
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCRExamCommitHistoryResponse
import com.lorvavik.ui.resouces.util.dp2px
import kotlinx.android.synthetic.main.ocr_layout_commit_history_exam.view.*

class OCRExamCommitHistoryItem : FrameLayout {

    constructor(context: Context) : super(context) {
        val displayMetrics: DisplayMetrics = resources.displayMetrics

        // Two tiles share the screen width after removing dp2px(45). For example, a 1080 px screen
        // with dp2px(45) returning 135 gives (1080 - 135) / 2 = 472 px, using integer division.
        val width = (displayMetrics.widthPixels - dp2px(45)) / 2
        // The height scales the full screen width by 230/375, not the tile width, so 1080 px gives
        // 662.4, which toInt truncates to 662.
        val height = displayMetrics.widthPixels / 375f * 230f
        layoutParams = ViewGroup.LayoutParams(width, height.toInt())
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ocr_layout_commit_history_exam, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val displayMetrics: DisplayMetrics = resources.displayMetrics

        val width = (displayMetrics.widthPixels - dp2px(45)) / 2
        val height = displayMetrics.widthPixels / 375f * 230f
        layoutParams = ViewGroup.LayoutParams(width, height.toInt())
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ocr_layout_commit_history_exam, this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: OCRExamCommitHistoryResponse.Item) {
        // The placeholder drawable shows until the bitmap loads, and each later call starts a new
        // load into the same image view.
        Glide.with(context)
            .asBitmap()
            .load(data.image)
            .placeholder(R.drawable.ocr_commit_history_mixed_place)
            .into(image)
        subjectText.text = "所属学科: ${data.subject_name}"
        // create_time comes in two forms. Text containing "-" is shown as it is. Anything else is
        // read as seconds and multiplied by 1000 into milliseconds before formatting, so "60"
        // becomes 60000.
        val createTime = data.create_time
        if (createTime == null) {
            timeText.text = "拍传时间: "
        } else if (createTime.contains("-")) {
            timeText.text = "拍传时间: ${data.create_time}"
        } else {
            timeText.text = "拍传时间: ${(createTime.toLong() * 1000L).format_YYYY_MM_DD()}"
        }
        // Status 2 alone dims the layer to 0.5 and shows data.desc as the failure reason. Every
        // other code uses 0.2 and clears that text.
        when (data.status) {
            0 -> {
                layer.alpha = 0.2f
                failedText.text = ""
                stateIcon.setImageResource(R.drawable.ocr_exam_state_waiting)
                stateText.text = "等待服务中"
            }
            1 -> {
                layer.alpha = 0.2f
                failedText.text = ""
                stateIcon.setImageResource(R.drawable.ocr_exam_state_complete)
                stateText.text = "服务完成"
            }
            2 -> {
                layer.alpha = 0.5f
                failedText.text = data.desc
                stateIcon.setImageResource(R.drawable.ocr_exam_state_failed)
                stateText.text = "图片无效"
            }
            else -> {
                layer.alpha = 0.2f
                failedText.text = ""
                // Unknown status codes clear both the icon and the label instead of keeping the
                // previous item's state.
                stateIcon.setImageBitmap(null)
                stateText.text = ""
            }
        }

    }

}
