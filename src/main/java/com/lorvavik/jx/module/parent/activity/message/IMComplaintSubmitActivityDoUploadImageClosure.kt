/*
 * Uploads one compressed image and rejects items over 5 MB by marking them failed. Otherwise it
 * shows uploading, runs uploadImage on the IO dispatcher, then either shows the failure or drops
 * the compressed bytes and marks the item uploaded.
 */
package com.lorvavik.jx.module.parent.activity.message

import com.lorvavik.jx.core.exts.toastOnFailed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMComplaintSubmitActivityDoUploadImageClosure(
    private val activity: IMComplaintSubmitActivity,
    private val itemData: ImageSelectUploadAdapter.ItemData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Requires compression to have finished, because a null dataCompressed throws here.
        val size = itemData.dataCompressed!!.size
        // 压缩后超过 5MB 不上传
        if (size > 5 * 1024 * 1024) {
            // The adapter is refreshed only when the flag changes, so repeated oversize attempts
            // just toast.
            if (!itemData.isFail) {
                itemData.isFail = true
                activity.adapter.updateItemData(itemData)
            }
            toastOnFailed("图片过大，请重新上传")
            return
        }

        itemData.isFail = false
        activity.adapter.updateItemState(itemData, ImageSelectUploadAdapter.State.UPLOADING)

        withContext(Dispatchers.IO) { activity.uploadImage(itemData) }

        if (itemData.isFail) {
            // 上传失败
            activity.adapter.updateItemData(itemData)
        } else {
            // Cleared after a successful upload, so calling this again on the same item would
            // throw at the size check.
            itemData.dataCompressed = null

            // 更新为已上传
            activity.adapter.updateItemState(itemData, ImageSelectUploadAdapter.State.UPLOADED)
        }
    }
}
