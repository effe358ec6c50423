/*
 * Draws one selectable homework entry in a list. Each constructor inflates the selection layout.
 * setData writes the publish time, subject, title and selected state, and the two-argument
 * overload also sets the divider for the row's position in the list.
 */
package com.lorvavik.jx.ocr.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCR_HomeworkResponse
import kotlinx.android.synthetic.main.ocr_item_select_homework.view.*

class OCRSelectHomeworkItem : FrameLayout {

    constructor(context: Context) : super(context) {
        if (layoutParams == null) {
            setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ocr_item_select_homework, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (layoutParams == null) {
            setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ocr_item_select_homework, this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(item: OCR_HomeworkResponse.Item) {
        tv_time.text = item.publishTime
        tv_subject.text = item.subjectName
        // Leading spaces indent the title. A null publishName would show as "null".
        tv_title.text = "      ${item.publishName}"
        // The icon's selected state follows item.isSelected and changes only when setData is
        // called again.
        iv_select.isSelected = item.isSelected
    }

    fun setData(item: OCR_HomeworkResponse.Item, isLast: Boolean) {
        setData(item)
        // INVISIBLE keeps the divider's space, so the last row stays the same height. The
        // one-argument overload never touches the divider, so a reused row keeps whatever
        // visibility it was last given.
        line.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
    }

}
