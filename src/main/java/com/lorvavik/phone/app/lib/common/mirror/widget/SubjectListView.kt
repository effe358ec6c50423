/*
 * Shows a vertical RecyclerView of subjects inside this frame. setData pushes the list and the
 * current subject id into a private adapter, which colours the matching row. The adapter also
 * reports taps through the listener that initOnItemClick sets, and it holds all the state.
 */
package com.lorvavik.phone.app.lib.common.mirror.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.phone.app.lib.common.R

/**
 * The subject list of the magic mirror's subject picker: one row a subject, the current one
 * highlighted; a tap reports the subject.
 */
class SubjectListView constructor(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    /**
     * Data for one subject row; both fields may be null, and a null name shows an empty row.
     */
    class OkExtendMenuBean {
        var subjectId: Long? = null
        var subjectName: String? = null
    }

    /**
     * Inflated without attaching so the init block can add it as this frame's only child.
     */
    private val contentView: View =
        LayoutInflater.from(context).inflate(R.layout.layout_subject_list_view, this, false)
    /**
     * The layout must hold a RecyclerView with this id, or construction fails.
     */
    private val recyclerView: RecyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)!!
    private val adapter = SubjectAdapter()

    init {
        addView(contentView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    fun initOnItemClick(listener: (OkExtendMenuBean?) -> Unit) {
        adapter.listener = listener
    }

    /**
     * Shows [list] with the subject [currentSubjectId] highlighted, scrolled to [currentPosition]
     * (-1 for none).
     */
    fun setData(list: List<OkExtendMenuBean>?, currentSubjectId: Long?, currentPosition: Int) {
        // A null list clears the rows, and the full change notice rebinds every row so the
        // highlight follows currentSubjectId.
        adapter.list = list ?: emptyList()
        adapter.currentSubjectId = currentSubjectId
        adapter.notifyDataSetChanged()
        // A negative position leaves the scroll where it was.
        if (currentPosition >= 0) recyclerView.scrollToPosition(currentPosition)
    }

    private class SubjectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSubjectName: TextView = view.findViewById<TextView>(R.id.tv_subject_name)!!
    }

    private class SubjectAdapter : RecyclerView.Adapter<SubjectViewHolder>() {
        var list: List<OkExtendMenuBean> = emptyList()
        var currentSubjectId: Long? = null
        var listener: ((OkExtendMenuBean?) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder =
            SubjectViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ok_item_subject_list_recyclerview, parent, false)
            )

        override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
            // Rows match on subjectId equality, so when currentSubjectId is null the rows whose id
            // is also null are highlighted.
            val bean = list[position]
            holder.tvSubjectName.text = bean.subjectName
            // The current subject uses the same highlight colour as the current knowledge point.
            holder.tvSubjectName.setTextColor(
                Color.parseColor(if (bean.subjectId == currentSubjectId) "#FF871F" else "#34343E")
            )
            // The position and the listener are both read at tap time, so the tap reports the
            // row's current subject, and initOnItemClick may be called before or after setData.
            holder.itemView.setOnClickListener { listener?.invoke(list[holder.adapterPosition]) }
        }

        override fun getItemCount(): Int = list.size
    }
}
