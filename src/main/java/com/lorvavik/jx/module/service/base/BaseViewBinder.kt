/*
 * Subclasses name the row layout and fill it in bindData. The binder makes a data-bound holder for
 * each row, and every bind passes the item together with the holder's binding, but no position.
 */
package com.lorvavik.jx.module.service.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.drakeet.multitype.ItemViewBinder

/**
 * MultiType item binder whose items inflate getItemLayoutId() through data binding.
 */
abstract class BaseViewBinder<T, B : ViewDataBinding> : ItemViewBinder<T, BaseViewHolder<B>>() {

    abstract fun getItemLayoutId(): Int

    abstract fun setItemLayoutId(itemLayoutId: Int)

    abstract fun bindData(holder: BaseViewHolder<B>, itemData: T, itemDataBinding: B)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder<B> =
        BaseViewHolder(DataBindingUtil.inflate(inflater, getItemLayoutId(), parent, false))

    /**
     * MultiType calls this for each item registered to this binder's type.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<B>, item: T) {
        bindData(holder, item, holder.binding)
    }
}
