/*
 * Runs one image through compression and then upload: the row shows compressing, compressImage
 * runs on the IO dispatcher, and its isFail flag decides between showing the failure and starting
 * upload.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import com.lorvavik.phone.common.module.message.adapter.ItemData
import com.lorvavik.phone.common.module.message.adapter.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMComplaintSubmitActivityDoCompressImageClosure(
    private val activity: IMComplaintSubmitActivity,
    private val itemData: ItemData
) {

    suspend fun run() {
        // Cleared first so a failure left by an earlier attempt does not block this retry.
        itemData.isFail = false
        activity.adapter.updateItemState(itemData, State.COMPRESS)
        withContext(Dispatchers.IO) {
            activity.compressImage(itemData)
        }
        if (itemData.isFail) {
            activity.adapter.updateItemData(itemData)
        } else {
            activity.adapter.updateItemState(itemData, State.UPLOADING)
            activity.doUploadImage(itemData)
        }
    }
}
