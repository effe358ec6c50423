/*
 * RecyclerView adapter that shows instruction items as cards, highlights those whose instructId
 * equals selectedID and reports taps through onItemClick. Callers fill the public list, set
 * selectedID and notify the adapter themselves; each bind restyles the card and rebuilds its row
 * of subject chips from scratch.
 */
package com.lorvavik.jx.ocr.view.entry

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OcrJkInterventionInstructionListResp
import com.lorvavik.jx.ocr.widget.dp2px
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2

class SpaceInstructionListAdapter(
    onItemClick: (OcrJkInterventionInstructionListResp.Item) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val onItemClick: (OcrJkInterventionInstructionListResp.Item) -> Unit = onItemClick
    /**
     * Filled and changed directly by callers; the adapter does not notify itself when it changes.
     */
    val list = ArrayList<OcrJkInterventionInstructionListResp.Item>()
    /**
     * Every item with this instructId is highlighted; null highlights none.
     */
    var selectedID: Long? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ocr_item_instruction_list_oms, parent, false)
        ) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        holder.itemView.run {
            val id = selectedID
            val instructId = item.instructId
            // The background is set on every bind, not only when selected, so a recycled card
            // never keeps a stale highlight.
            setBackgroundResource(
                if (id == null || id != instructId) {
                    R.drawable.ocr_bg_instruction_list
                } else {
                    R.drawable.ocr_bg_instruction_list_selected
                }
            )
            // The listener captures this position's item, so it is replaced on each bind.
            setOnClickListener2 {
                onItemClick.invoke(item)
            }
        }
        holder.itemView.findViewById<TextView>(R.id.titleTextView).run {
            text = item.name
        }
        holder.itemView.findViewById<TextView>(R.id.contentTextView).run {
            text = item.content
        }
        holder.itemView.findViewById<TextView>(R.id.overdueTextView).run {
            text = item.expireTag
        }
        holder.itemView.findViewById<LinearLayout>(R.id.subjectContainer).run {
            makeSubject(item, this)
        }
    }

    private fun makeSubject(
        bean: OcrJkInterventionInstructionListResp.Item,
        container: LinearLayout
    ) {
        val subject = bean.subject
        // Chips from an earlier bind are removed first because recycled holders reuse the
        // container.
        container.removeAllViews()
        if (subject == null || subject.isEmpty()) {
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
            subject.forEachIndexed { _, data ->
                val subjectName = data.subjectName
                // Blank or null names are skipped, so the container can be visible yet empty.
                if (!subjectName.isNullOrBlank()) {
                    container.addView(createSubjectTextView(container.context, subjectName))
                }
            }
            container.context.run {
                val ui6px = dp2px(6)
                // Each chip is shifted right by its index times 6dp, so the third chip moves 12dp,
                // leaving gaps between chips.
                for (index in 0 until container.childCount) {
                    container.getChildAt(index).translationX = (index * ui6px).toFloat()
                }
            }
        }
    }

    /**
     * Builds one subject chip filling the container's height, with 5dp horizontal padding.
     */
    private fun createSubjectTextView(context: Context, text: String) =
        TextView(context).apply {
            this.text = text
            textSize = 12f
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            val ui5px = context.dp2px(5)
            setPadding(ui5px, 0, ui5px, 0)
            setBackgroundColor(Color.parseColor("#1015B0D6"))
            setTextColor(Color.parseColor("#22B2D6"))
        }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Empties the data and selection without notifying the adapter; callers must refresh it.
     */
    fun clear() {
        selectedID = null
        list.clear()
    }
}
