/*
 * Shows search results as rows. Each row's title colours the first match of the current search
 * keyword in the theme's main colour. setDataList stores that keyword before handing the list to
 * the base adapter, and bindData reads it for each row. Row clicks are throttled by a stored
 * timestamp and passed to the subclass's onItemClick.
 */
package com.lorvavik.phone.parent.module.find.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.lorvavik.phone.common.android.baseAdapter.BaseAdapter
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.widgets.skin.SkinResource
import com.lorvavik.phone.parent.module.find.databinding.ParentFindItemKSearchBinding
import com.lorvavik.phone.parent.module.find.model.view.KViewData

abstract class KSearchAdapter() : BaseAdapter<KViewData, ParentFindItemKSearchBinding>() {

    // 主关键词
    private var primaryKey: String = ""

    fun setDataList(key: String, datas: List<KViewData>) {
        // Stored before the list is set, so rows bound after this call highlight the new keyword.
        primaryKey = key
        setDataList(datas.toMutableList())
    }

    override fun bindData(
        holder: BaseViewHolder<ParentFindItemKSearchBinding>,
        position: Int,
        itemData: KViewData,
        itemBinding: ParentFindItemKSearchBinding
    ) {
        // Ignore clicks that follow the last handled click within 500 ms
        itemBinding.root.setOnClickListener {
            val tag = "_x-X_x-X-x-X-xx_x-XX_x_"
            // The key is built only from a constant, so every row shares one click timestamp.
            val clickKey = tag.hashCode().toString() + "__C_L._"
            // A missing or non-Long value counts as 0, so the first click always passes.
            val lastClickTime = tag.getKeyValue(clickKey) as? Long ?: 0L
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > 500) {
                onItemClick(itemData)
                // Only accepted clicks record a time, so rejected taps don't extend the window.
                tag.setKeyValue(clickKey, currentTime)
            }
        }

        itemBinding.vLevel.setBackgroundResource(itemData.level.circularResId)

        val text = itemData.text
        val spannableString = SpannableString(text)
        // This match is case-sensitive and finds the first hit only. For example, text "apple pie"
        // with key "pie" gives a start of 6 and colours indices 6 to 9. An empty key matches at 0
        // and gives an empty span.
        val start = text.indexOf(primaryKey)

        if (start != -1) {
            spannableString.setSpan(
                ForegroundColorSpan(SkinResource.currentTheme.colorBox.main),
                start,
                start + primaryKey.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        itemBinding.tvTitle.text = spannableString
    }

    abstract fun onItemClick(data: KViewData)
}
