/*
 * Lists homework items in a RecyclerView and hands each tap to a callback set by the caller
 * instead of navigating itself. context must be set before rows are created, and setOnItemClick
 * must be called before any row is tapped.
 */
package com.lorvavik.jx.ocr.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.ocr.model.bean.OCR_HomeworkResponse
import com.lorvavik.jx.ocr.widget.OCRSelectHomeworkItem

internal class HomeworkAdapter :RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    lateinit var context: Context

    val list = mutableListOf<OCR_HomeworkResponse.Item>()

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeworkItemHolder {
        return HomeworkItemHolder(OCRSelectHomeworkItem(context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list[position]
        // With 3 items, only position 2 is bound as last.
        val isLast = position == list.size - 1
        (holder.itemView as OCRSelectHomeworkItem).setData(data, isLast)

        holder.itemView.setOnClickListener {
            onClick(data)
        }
    }

    /**
     * Only the isSelected flags change, and rows show it once the caller notifies the adapter. A
     * null id leaves selected only the items whose publishId is null.
     */
    fun updateSelectById(id:Long?){
        list.forEach {
            it.isSelected = it.publishId == id
        }
    }

    private lateinit var onClick:(OCR_HomeworkResponse.Item)->Unit

    fun setOnItemClick(onClick:(OCR_HomeworkResponse.Item)->Unit){
        this.onClick = onClick
    }
}
