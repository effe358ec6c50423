/*
 * Runs one image through compression on the IO dispatcher. If that fails, the item is shown as
 * failed in the adapter; otherwise it moves to uploading and its upload starts.
 */
package com.lorvavik.jx.module.parent.activity.message

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMComplaintSubmitActivityDoCompressImageClosure(
    private val activity: IMComplaintSubmitActivity,
    private val itemData: ImageSelectUploadAdapter.ItemData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // isFail is read back after compressImage, so it is reset here to keep an earlier failure
        // from sticking on a retry.
        itemData.isFail = false
        activity.adapter.updateItemState(itemData, ImageSelectUploadAdapter.State.COMPRESS)

        withContext(Dispatchers.IO) { activity.compressImage(itemData) }

        if (itemData.isFail) {
            // 更新为失败
            activity.adapter.updateItemData(itemData)
        } else {
            // 更新为压缩成功，进入上传阶段
            activity.adapter.updateItemState(itemData, ImageSelectUploadAdapter.State.UPLOADING)

            activity.doUploadImage(itemData)
        }
    }
}
