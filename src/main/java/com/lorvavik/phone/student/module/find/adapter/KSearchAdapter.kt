/*
 * Binds keyword search results to list rows. setDataList(key, datas) stores the search key before
 * passing the list to the base adapter. bindData then sets each row's level badge and colors the
 * first match of that key in the row text with the theme's main color. Row clicks are handed to
 * the subclass's onItemClick.
 */
package com.lorvavik.phone.student.module.find.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.lorvavik.phone.common.android.baseAdapter.BaseAdapter
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.widgets.skin.SkinResource
import com.lorvavik.phone.student.module.find.data.view.KViewData
import com.lorvavik.phone.student.module.find.databinding.StudentFindItemKSearchBinding

abstract class KSearchAdapter : BaseAdapter<KViewData, StudentFindItemKSearchBinding>() {

    private var primaryKey: String = ""

    fun setDataList(key: String, datas: List<KViewData>) {
        primaryKey = key
        setDataList(datas.toMutableList())
    }

    override fun bindData(
        holder: BaseViewHolder<StudentFindItemKSearchBinding>,
        position: Int,
        itemData: KViewData,
        itemBinding: StudentFindItemKSearchBinding,
    ) {
        itemBinding.root.setOnClickListener {
            // 间隔 500ms 内的重复点击忽略
            val interval = 500
            val tagKey = "${"_x-X_x-X-x-X-xx_x-XX_x_".hashCode()}__C_L._"
            // The tag key and receiver are constants, so one last-click time is shared by all rows
            // and the throttle covers the whole list. A missing or non-Long stored value counts as
            // 0.
            val lastClickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(tagKey) as? Long ?: 0L
            val currentTimeMillis = System.currentTimeMillis()
            // For clicks at 1000 ms and 1400 ms, the gap of 400 is not over 500, so the second
            // click is dropped and 1000 stays stored.
            if (currentTimeMillis - lastClickTime > interval) {
                onItemClick(itemData)
                "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(tagKey, currentTimeMillis)
            }
        }

        itemBinding.vLevel.setBackgroundResource(itemData.level.circularResId)

        val text = itemData.text
        val spannableString = SpannableString(text)
        val index = text.indexOf(primaryKey)
        if (index != -1) {
            val colorSpan = ForegroundColorSpan(SkinResource.currentTheme.colorBox.main)
            spannableString.setSpan(
                colorSpan,
                index,
                index + primaryKey.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        itemBinding.tvTitle.text = spannableString
    }

    abstract fun onItemClick(data: KViewData)
}
