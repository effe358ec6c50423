/*
 * Fills a horizontal container with one small text label per subject of a record item. Each call
 * removes the container's old children first, hides the container when the item has no subjects,
 * and shifts each label sideways by its index.
 */
package com.lorvavik.jx.ocr.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvavik.jx.ocr.model.bean.OcrJkRecordResp
import com.lorvavik.jx.ocr.widget.dp2px

/**
 * 标签生成工具类
 */
object SubjectViewBuilder {

    /**
     * 生成科目标签，没有科目时隐藏容器
     * 第 i 个标签向右偏移 i * 6dp
     */
    fun makeSubject(bean: OcrJkRecordResp.Item, container: LinearLayout) {
        val subject = bean.subject
        // Clears the previous labels first, so a reused container does not keep adding more.
        container.removeAllViews()
        if (subject.isNullOrEmpty()) {
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
            for (subjectBean in subject) {
                // Blank names are skipped, so the offsets below count only the labels that were
                // added.
                if (subjectBean.subjectName.isNullOrBlank()) continue
                val subjectView = createSubjectTextView(container.context, subjectBean.subjectName!!)
                container.addView(subjectView)
            }
            val translationOffset = container.context.dp2px(6)
            for (i in 0 until container.childCount) {
                val view = container.getChildAt(i)
                // For example, if 6dp converts to 12px, the label at index 2 moves 24px. The shift
                // does not change the layout, so labels can overlap neighbours or run past the
                // edge.
                view.translationX = (i * translationOffset).toFloat()
            }
        }
    }

    private fun createSubjectTextView(
        context: Context,
        name: String
    ): TextView {
        val subjectText = TextView(context)
        subjectText.text = name
        subjectText.textSize = 12F
        subjectText.gravity = Gravity.CENTER
        // MATCH_PARENT height makes each label fill the container's height, and its text is
        // centred vertically.
        subjectText.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        subjectText.setPadding(context.dp2px(5), 0, context.dp2px(5), 0)
        subjectText.setBackgroundColor(Color.parseColor("#1015B0D6"))
        subjectText.setTextColor(Color.parseColor("#22B2D6"))
        return subjectText
    }

}
