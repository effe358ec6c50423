/*
 * Shows exam commit history entries in a RecyclerView, one OCRExamCommitHistoryItem per entry of
 * list. Tapping a row opens the mixed detail screen for that entry's image.
 */
package com.lorvavik.jx.ocr.view

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.ocr.model.bean.OCRExamCommitHistoryResponse
import com.lorvavik.jx.ocr.widget.OCRExamCommitHistoryItem

internal class ExamAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before onCreateViewHolder runs, or reading it throws.
     */
    lateinit var context: Context
    val list = mutableListOf<OCRExamCommitHistoryResponse.Item>()

    override fun getItemCount(): Int = list.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(OCRExamCommitHistoryItem(context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list[position]
        (holder.itemView as OCRExamCommitHistoryItem).setData(data)
        holder.itemView.setOnClickListener {
            val context = context
            val image = data.image
            // The tap does nothing unless the context is an Activity and the entry has a non-empty
            // image.
            if (context is Activity && !image.isNullOrEmpty()) {
                OCR_CommitHistoryMixedDetailActivity.start(context, image)
            }
        }
    }
}
