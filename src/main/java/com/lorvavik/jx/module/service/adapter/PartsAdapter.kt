/*
 * Binds each Part to a row showing its icon and name, and leaves navigation and messaging to
 * subclasses through two abstract callbacks. BaseAdapter drives the binding: it asks
 * getItemLayoutId for the row layout and calls bindData for each item. A click on the row passes
 * the part's path to onPartClick, and a click on the message icon passes its id and name to
 * onMessageClick.
 */
package com.lorvavik.jx.module.service.adapter

import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.databinding.ViewHolderPartItemBinding
import com.lorvavik.jx.module.service.base.BaseAdapter
import com.lorvavik.jx.module.service.base.BaseViewHolder
import com.lorvavik.jx.module.service.model.bean.Part
import com.lorvavik.jx.module.service.utlis.loadImage
import com.lorvavik.magic.sdk.internal.value
import com.lorvavik.ui.resouces.skin.SkinContext

/*** <br>
 * 配件展示***/
abstract class PartsAdapter(parts: List<Part> = arrayListOf()) :
    BaseAdapter<Part, ViewHolderPartItemBinding>(parts) {

    private val itemLayoutId = R.layout.view_holder_part_item
    override fun getItemLayoutId(): Int {
        return itemLayoutId
    }

    override fun bindData(
        holder: BaseViewHolder<ViewHolderPartItemBinding>,
        position: Int,
        itemData: Part,
        itemDataBinding: ViewHolderPartItemBinding
    ) {
        // The value is converted once per bind and passed as both trailing arguments of loadImage.
        val dp8 = SkinContext.dp2px(8f)

        itemDataBinding.ivIcon.loadImage(
            itemData.icon,
            dp8, dp8
        )
        itemDataBinding.tvName.text = itemData.name
        //路由跳转
        itemDataBinding.root.clickJitter {
            onPartClick(itemData.path)
        }
        itemDataBinding.ivMessageIcon.clickJitter {
            onMessageClick(itemData.id.value(), itemData.name.value())
        }
    }

    abstract fun onPartClick(path: String)

    abstract fun onMessageClick(id: String, name: String)
}
