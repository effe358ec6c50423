/*
 * A RecyclerView adapter that inflates one ViewBinding per view holder and keeps it on the holder.
 * Each bind passes the holder, position, item and binding to the subclass's bindData. The backing
 * list is held by reference and changed in place by the edit methods, which each send the matching
 * notify call so RecyclerView stays in step with the list.
 */
package com.lorvavik.phone.common.android.baseAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorvavik.phone.common.viewbinding.ViewBindingOwner
import com.lorvavik.phone.common.viewbinding.ViewBindingUtils

/**
 * 支持 ViewBinding 的 Adapter Base
 */
abstract class BaseAdapter<T, BD : ViewBinding> constructor(
    data: MutableList<T> = mutableListOf()
) : RecyclerView.Adapter<BaseViewHolder<BD>>(), ViewBindingOwner<BD> {

    private lateinit var _binding: BD

    var data: MutableList<T> = data

    @Deprecated("无效变量,可忽略")
    override val binding: BD get() = _binding


    /**
     * Each holder gets its own freshly inflated binding, stored on the holder so later rebinds
     * reuse it instead of inflating again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BD> {
        val binding =
            ViewBindingUtils.inflate(
                this,
                LayoutInflater.from(parent.context),
                parent
            )
        return BaseViewHolder(binding.root, binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<BD>, position: Int) {
        bindData(holder, position, data[position], holder.itemBinding)
    }


    override fun getItemCount(): Int = data.size


    protected abstract fun bindData(holder: BaseViewHolder<BD>, position: Int, itemData: T, itemBinding: BD)

    /**
     * Assigns a new empty list rather than clearing the old one, so a list the caller handed in
     * earlier keeps its contents.
     */
    fun clearData() {
        data = mutableListOf()
        notifyDataSetChanged()
    }

    /**
     * Keeps the caller's list by reference; changes made to it outside the adapter appear only
     * after a later notify.
     */
    fun setDataList(datas: MutableList<T>) {
        this.data = datas
        notifyDataSetChanged()
    }


    /**
     * @param index 替换的 角标
     * @param data 新数据
     */
    fun setData(@IntRange(from = 0L) index: Int, data: T) {
        // An index at or past the end is ignored without any notify.
        if (index >= this.data.size) {
            return
        }
        this.data[index] = data
        notifyItemChanged(index)
    }

    fun addDatas(datas: List<T>) {
        data.addAll(datas)
        // With 5 items and 3 added, size becomes 8, so the inserted range starts at 8 - 3 = 5 with
        // count 3.
        notifyItemRangeInserted(data.size - datas.size, datas.size)
    }

    fun addDatas(insertIndex: Int, datas: List<T>) {
        data.addAll(insertIndex, datas)
        notifyItemRangeInserted(insertIndex, datas.size)
    }

    fun addData(before: T) {
        data.add(before)
        notifyItemRangeInserted(data.size - 1, 1)
    }

    fun remove(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
        // Removing at 2 from 6 items leaves 5, so the 3 items from 2 to 4 are rebound and receive
        // their new positions.
        notifyItemRangeChanged(position, data.size - position)
    }
}
