/*
 * Shows one homework submission as a full-width row. Each constructor inflates the homework
 * layout. setData then copies the submit time, publish name, subject tag and teacher from a
 * HomeworkHistoryItem and picks a status icon from correctStatus. The last item passed in is kept
 * in historyItem.
 */
package com.lorvavik.jx.ocr.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCRHomeworkCommitHistoryResponse
import kotlinx.android.synthetic.main.ocr_layout_commit_history_homework.view.*

class OCRHomeworkCommitHistoryItem : FrameLayout {

    var historyItem: OCRHomeworkCommitHistoryResponse.HomeworkHistoryItem? = null

    constructor(context: Context) : super(context) {
        if (layoutParams == null) {
            setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ocr_layout_commit_history_homework, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (layoutParams == null) {
            setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ocr_layout_commit_history_homework, this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(historyItem: OCRHomeworkCommitHistoryResponse.HomeworkHistoryItem) {
        this.historyItem = historyItem

        // The label is rewritten on every call even though it never changes.
        submitText.text = "提交时间"

        cloudtimeText.text = historyItem.submitTime

        // The leading spaces indent the title text. The string template turns a null publishName
        // into the text "null".
        cloudSubjectText.text = "       " + "${historyItem.publishName}"

        nameTag.text = historyItem.subjectName

        cloudschoolTeacherText.text = "老师：${historyItem.teacherName}"

        // correctStatus is compared as a string. Only "1" and "2" show an icon, while "0", null
        // and any other value clear it, so a reused row drops its old icon.
        when (historyItem.correctStatus) {
            "0" -> {
                iv_status.setImageDrawable(null)
            }
            "1" -> {
                iv_status.setImageResource(R.drawable.ocr_icon_homework_read)
            }
            "2" -> {
                iv_status.setImageResource(R.drawable.ocr_icon_homework_corrected)
            }
            else -> iv_status.setImageDrawable(null)
        }

    }

}
