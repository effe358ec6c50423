/*
 * A MultiType item binder that inflates one ViewBinding per view holder and stores it on the
 * holder. Each bind passes the holder, item and stored binding to the subclass's bindData, so
 * views are never looked up again.
 */
package com.lorvavik.phone.common.android.baseAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.ItemViewBinder
import com.lorvavik.phone.common.viewbinding.ViewBindingOwner
import com.lorvavik.phone.common.viewbinding.ViewBindingUtils

/**
 * 支持 ViewBinding 的 ViewBinder
 */
abstract class BaseViewBinder<T, BD : ViewBinding> : ItemViewBinder<T, BaseViewHolder<BD>>(),
    ViewBindingOwner<BD> {

    private lateinit var _binding: BD

    @Deprecated("无效变量,可忽略")
    override val binding: BD get() = _binding

    override fun onBindViewHolder(holder: BaseViewHolder<BD>, item: T) {
        bindData(holder, item, holder.itemBinding)
    }

    /**
     * The inflater argument is not used; a new inflater is taken from the parent's context.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder<BD> {
        val binding =
            ViewBindingUtils.inflate(
                this,
                LayoutInflater.from(parent.context),
                parent
            )
        return BaseViewHolder(binding.root, binding)
    }


    /**
     * BindView 逻辑交由具体实现
     * @param itemData 数据实体对象
     */
    protected abstract fun bindData(holder: BaseViewHolder<BD>, itemData: T, itemBinding: BD)
}
