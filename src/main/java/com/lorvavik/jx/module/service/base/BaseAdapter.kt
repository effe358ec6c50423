/*
 * Subclasses name the item layout and fill each row in bindData. The adapter owns the list,
 * creates a data-bound holder for each row, and hands bindData the item with its binding.
 */
package com.lorvavik.jx.module.service.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter whose items inflate getItemLayoutId() through data binding.
 */
abstract class BaseAdapter<T, B : ViewDataBinding>(list: List<T> = mutableListOf()) :
    RecyclerView.Adapter<BaseViewHolder<B>>() {

    /**
     * The constructor's list is copied. setData, by contrast, keeps the list it is given, so later
     * changes to that list show up after the next notify.
     */
    private var data: MutableList<T> = list.toMutableList()

    abstract fun getItemLayoutId(): Int

    abstract fun bindData(holder: BaseViewHolder<B>, position: Int, itemData: T, itemDataBinding: B)

    fun setData(list: MutableList<T>) {
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<B> =
        BaseViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), getItemLayoutId(), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<B>, position: Int) {
        bindData(holder, position, data[position], holder.binding)
    }
}
