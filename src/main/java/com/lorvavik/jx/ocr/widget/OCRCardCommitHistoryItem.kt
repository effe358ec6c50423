/*
 * Shows one card-commit history record as a full-width row. Each constructor inflates the card
 * layout into this frame, and setData then fills the status, submit time, task name and
 * teacher/school views from a HistoryItem. setData has to run after construction because the
 * synthetic view references resolve against the inflated children.
 */
package com.lorvavik.jx.ocr.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorvavik.jx.core.utils.format_YYYY_MM_DD
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCRCardCommitHistoryResponse
import kotlinx.android.synthetic.main.ocr_layout_commit_history_card.view.*

class OCRCardCommitHistoryItem : FrameLayout {

    // Stays null until setData is first called, and each later call replaces it with the newest
    // item.
    var historyItem: OCRCardCommitHistoryResponse.HistoryItem? = null

    constructor(context: Context) : super(context) {
        // A newly built view has no params, so the row defaults to match-parent width and
        // wrap-content height; params passed when a parent adds the view replace these.
        if (layoutParams == null) {
            setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ocr_layout_commit_history_card, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (layoutParams == null) {
            setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ocr_layout_commit_history_card, this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(historyItem: OCRCardCommitHistoryResponse.HistoryItem) {
        this.historyItem = historyItem

        // Codes 3, 2 and 1 each set both a label and a color. Any other code only clears the
        // label, so the text color from an earlier call stays on a reused row.
        when (historyItem.taskStatus) {
            3 -> {
                statusText.text = "已取消"
                statusText.setTextColor(Color.parseColor("#666666"))
            }

            2 -> {
                statusText.text = "批改完成"
                statusText.setTextColor(Color.parseColor("#58c470"))
            }

            1 -> {
                statusText.text = "批改中"
                statusText.setTextColor(Color.parseColor("#f05050"))
            }

            else -> {
                statusText.text = ""
            }
        }

        // taskSubmitTime is parsed with toLong, so a null or empty value shows nothing and
        // non-numeric text throws NumberFormatException.
        if (historyItem.taskSubmitTime?.isNotEmpty() == true) {
            timeText.text = historyItem.taskSubmitTime.toLong().format_YYYY_MM_DD()
        } else {
            timeText.text = ""
        }


        nameText.text = historyItem.taskName
        schoolTeacherText.text = historyItem.teacherName

        // A non-empty school name is appended after the teacher name, so teacher "T" and school
        // "S" show "T·S".
        if (historyItem.schoolName?.isNotEmpty() == true) {
            schoolTeacherText.append("·${historyItem.schoolName}")
        }


    }

}
