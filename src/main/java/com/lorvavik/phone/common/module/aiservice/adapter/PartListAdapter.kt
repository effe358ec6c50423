/*
 * Binds each Part to a row that shows its picture and name, and forwards two kinds of taps to a
 * subclass. A tap on the whole row sends the part's url, passed through value, to onPartClick. A
 * tap on the consult area sends its id and name to onMessageClick. The subclass implements both
 * callbacks.
 */
package com.lorvavik.phone.common.module.aiservice.adapter

import com.lorvavik.phone.common.android.baseAdapter.BaseAdapter
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.imageloader.ext.loadImage
import com.lorvavik.phone.common.module.aiservice.R
import com.lorvavik.phone.common.module.aiservice.databinding.CommonViewHolderPartItemBinding
import com.lorvavik.phone.common.module.aiservice.model.bean.origin.Part
import com.lorvavik.phone.common.utils.AndroidUtils

/**
 * @Description:参考资料adapter
 */
abstract class PartListAdapter : BaseAdapter<Part, CommonViewHolderPartItemBinding>() {

    abstract fun onPartClick(path: String)

    abstract fun onMessageClick(id: String, name: String)

    override fun bindData(
        holder: BaseViewHolder<CommonViewHolderPartItemBinding>,
        position: Int,
        itemData: Part,
        itemBinding: CommonViewHolderPartItemBinding
    ) {
        itemBinding.root.clickJitter {
            onPartClick(itemData.url.value)
        }
        // Loads pic using 8dp converted to pixels, and passes the same default parts drawable as
        // both of the last two arguments.
        itemBinding.ivPartImage.loadImage(
            itemData.pic,
            AndroidUtils.dp2px(8f),
            R.drawable.common_ai_service_parts_default,
            R.drawable.common_ai_service_parts_default
        )
        itemBinding.tvPartName.text = itemData.name

        itemBinding.llConsult.clickJitter {
            onMessageClick(itemData.id.value, itemData.name.value)
        }
    }
}
