/*
 * A ViewPager adapter that inflates a new ViewBinding for every page it creates. It adds the
 * binding's root to the container and hands the position, item and binding to the subclass's
 * bindData. The root view doubles as the page key, so the methods below depend on that choice.
 */
package com.lorvavik.phone.common.android.baseAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import com.lorvavik.phone.common.viewbinding.ViewBindingOwner
import com.lorvavik.phone.common.viewbinding.ViewBindingUtils

abstract class BasePagerAdapter<T, BD : ViewBinding> constructor(
    data: MutableList<T> = mutableListOf()
) : PagerAdapter(), ViewBindingOwner<BD> {

    private lateinit var _binding: BD

    var data: MutableList<T> = data

    @Deprecated("无效变量,可忽略")
    override val binding: BD get() = _binding


    /**
     * instantiateItem returns the root view as the key, so comparing the view with the key is
     * enough.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The root is added to the container before bindData runs, so the subclass binds an
        // already attached view.
        val binding = ViewBindingUtils.inflate(this, LayoutInflater.from(container.context), container)
        container.addView(binding.root)
        bindData(position,data[position],binding)

        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem always returns a View.
        container.removeView((`object` as View))
    }


    /**
     * BindView 逻辑交由具体实现
     * @param itemData 数据实体对象
     * @param position item 标记
     */
    protected abstract fun bindData(position: Int, itemData: T, itemBinding: BD)

}
