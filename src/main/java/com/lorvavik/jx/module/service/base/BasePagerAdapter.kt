/*
 * Subclasses name the page layout and fill each page in bindData. Each page's root view is both
 * added to the container and returned as its key; isViewFromObject compares against that key and
 * destroyItem removes it.
 */
package com.lorvavik.jx.module.service.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter

/**
 * ViewPager adapter whose pages inflate getItemLayoutId() through data binding.
 */
abstract class BasePagerAdapter<T, B : ViewDataBinding> : PagerAdapter() {

    private var data: MutableList<T> = mutableListOf()

    abstract fun getItemLayoutId(): Int

    abstract fun setItemLayoutId(itemLayoutId: Int)

    abstract fun bindData(position: Int, itemData: T, itemDataBinding: B)

    /**
     * The given list is kept as is, and the page count follows it on notify.
     */
    fun setData(list: MutableList<T>) {
        data = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = data.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view == any

    /**
     * The binding is not kept: bindData fills the page now, and the page stays as filled until it
     * is destroyed.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = DataBindingUtil.inflate<B>(LayoutInflater.from(container.context), getItemLayoutId(), container, false)
        container.addView(binding.root)
        bindData(position, data[position], binding)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
