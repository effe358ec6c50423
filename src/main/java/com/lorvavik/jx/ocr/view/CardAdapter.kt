/*
 * Shows card commit history entries in a RecyclerView, one OCRCardCommitHistoryItem per entry of
 * list. Tapping a row opens the answer detail screen for that entry.
 */
package com.lorvavik.jx.ocr.view

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.ocr.model.bean.OCRCardCommitHistoryResponse
import com.lorvavik.jx.ocr.widget.OCRCardCommitHistoryItem

internal class CardAdapter:RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before onCreateViewHolder runs, or reading it throws.
     */
    lateinit var context: Context
    val list = mutableListOf<OCRCardCommitHistoryResponse.HistoryItem>()

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(OCRCardCommitHistoryItem(context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list[position]
        (holder.itemView as OCRCardCommitHistoryItem).setData(data)
        holder.itemView.setOnClickListener {
            val context = context
            // Navigation needs an Activity, so with any other context the tap does nothing.
            if (context is Activity) {
                // A null task name or null papers are passed on as an empty string and an empty
                // list.
                OCR_CommitHistoryAnswerDetailActivity.start(context, data.taskName ?: "", data.papers ?: arrayListOf())
            }
        }
    }
}
