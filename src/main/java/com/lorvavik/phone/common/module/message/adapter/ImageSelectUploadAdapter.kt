/*
 * Adapter for a grid of images picked for upload, capped at maxCount items. While the list is
 * below the cap, the last item is an EMPTY placeholder that opens the picker when tapped.
 * addNewImage fills that placeholder, and deleteImage brings it back. Callers move each item
 * through State with updateItemState, and bindData redraws the item from its state and isFail.
 * Both callbacks must be assigned before the first bind.
 */
package com.lorvavik.phone.common.module.message.adapter

import android.annotation.SuppressLint
import android.net.Uri
import com.lorvavik.phone.common.android.baseAdapter.BaseAdapter
import com.lorvavik.phone.common.android.baseAdapter.BaseViewHolder
import com.lorvavik.phone.common.android.ext.clickJitter
import com.lorvavik.phone.common.android.ext.gone
import com.lorvavik.phone.common.android.ext.setVisibleOrGone
import com.lorvavik.phone.common.android.ext.visible
import com.lorvavik.phone.common.imageloader.ext.loadImage
import com.lorvavik.phone.common.module.message.databinding.ViewholderComplanintUploadPicBinding
import com.lorvavik.phone.common.utils.AndroidUtils
import okhttp3.internal.toImmutableList

class ImageSelectUploadAdapter(private val maxCount: Int)
    : BaseAdapter<ItemData, ViewholderComplanintUploadPicBinding>() {

    lateinit var onSelectImageClick: () -> Unit
    lateinit var onRetryUploadImageClick: (ItemData) -> Unit

    /**
     * Returns an immutable snapshot of the items whose state is any of the given ones, for example
     * every UPLOADED item.
     */
    fun dataFilterOf(vararg state: State): List<ItemData> = data.filter { state.contains(it.state) }.toImmutableList()

    fun addNewImage(uri: Uri): ItemData {
        // Needs a non-empty list whose last item is the EMPTY placeholder, because that item is
        // filled in place and no new item is inserted.
        return data.last().apply {
            localUri = uri
            this.state = State.ATTACH

            updateItemData(this)

            //如果小于最大个数则，重新添加empty到最后一条
            if (itemCount < maxCount) {
                addEmptyToLast()
            }
        }
    }

    fun addEmptyToLast() {
        addData(ItemData.empty())
    }

    private fun deleteImage(itemData: ItemData) {
        data.indexOf(itemData)
            .takeIf { it != -1 }
            ?.let { deleteImage(it) }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun deleteImage(index: Int) {
        data.removeAt(index).also {
            notifyItemRemoved(index)

            //当满最大个数，则不要删之后自动添加empty
            if (itemCount == maxCount - 1 && data.last().state != State.EMPTY) {
                addEmptyToLast()
            }
        }
    }

    /**
     * Does nothing for items no longer in the list, such as ones already deleted.
     */
    fun updateItemData(itemData: ItemData) {
        if (data.contains(itemData)) {
            notifyItemChanged(data.indexOf(itemData))
        }
    }

    fun updateItemState(itemData: ItemData, state: State) {
        itemData.state = state
        if (data.contains(itemData)) {
            notifyItemChanged(data.indexOf(itemData))
        }
    }

    override fun bindData(holder: BaseViewHolder<ViewholderComplanintUploadPicBinding>, position: Int, itemData: ItemData, itemBinding: ViewholderComplanintUploadPicBinding) {

        // The state is set to DETACH before removal, so any caller still holding the item can see
        // it was removed.
        itemBinding.ivDelete.clickJitter {
            itemData.state = State.DETACH
            deleteImage(itemData)
        }

        itemBinding.ivFail.clickJitter {
            onRetryUploadImageClick(itemData)
        }

        when (itemData.state) {

            State.EMPTY -> {
                showEmpty(itemBinding)
                itemBinding.flEmptyContainer.clickJitter {
                    onSelectImageClick()
                }
            }

            State.ATTACH -> {
                showImage(itemBinding, itemData.localUri)
                itemBinding.loading.visible()
                itemBinding.ivDelete.gone()
                itemBinding.ivFail.gone()
            }

            State.COMPRESS -> {
                showImage(itemBinding, itemData.localUri)

                // isFail starts as true, so callers must clear it to show the loading spinner. A
                // failed item shows retry and delete instead.
                itemBinding.loading.setVisibleOrGone(!itemData.isFail)
                itemBinding.ivFail.setVisibleOrGone(itemData.isFail)
                itemBinding.ivDelete.setVisibleOrGone(itemData.isFail)
            }

            State.UPLOADING -> {
                showImage(itemBinding, itemData.localUri)

                itemBinding.loading.setVisibleOrGone(!itemData.isFail)
                itemBinding.ivFail.setVisibleOrGone(itemData.isFail)
                itemBinding.ivDelete.setVisibleOrGone(itemData.isFail)
            }

            State.UPLOADED -> {
                showImage(itemBinding, itemData.localUri)

                itemBinding.loading.gone()
                itemBinding.ivDelete.visible()
                itemBinding.ivFail.gone()
            }

            State.DETACH -> {
            }
        }
    }

    fun showEmpty(binding: ViewholderComplanintUploadPicBinding) {
        binding.flImageContainer.gone()
        binding.flEmptyContainer.visible()
    }

    /**
     * Reads localUri, which must already be set, as addNewImage does, before any non-EMPTY item is
     * bound.
     */
    fun showImage(binding: ViewholderComplanintUploadPicBinding, uri: Uri) {
        binding.flEmptyContainer.gone()
        binding.flImageContainer.visible()

        binding.ivImage.loadImage(
            uri.toString(),
            AndroidUtils.dp2px(4f)
        )
        binding.ivImage.visible()
    }

}
