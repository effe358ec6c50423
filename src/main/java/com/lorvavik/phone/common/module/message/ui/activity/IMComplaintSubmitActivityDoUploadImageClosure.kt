/*
 * Uploads one compressed image: oversized data marks the item failed with a toast; otherwise the
 * row shows uploading, uploadImageByStorage runs on the IO dispatcher, and isFail picks the failed
 * or uploaded state.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import com.lorvavik.phone.common.module.message.adapter.ItemData
import com.lorvavik.phone.common.module.message.adapter.State
import com.lorvavik.phone.common.widgets.toast.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMComplaintSubmitActivityDoUploadImageClosure(
    private val activity: IMComplaintSubmitActivity,
    private val itemData: ItemData
) {

    suspend fun run() {
        // Upload limit: 5 MB
        if (itemData.dataCompressed!!.size > 5242880) {
            // Refreshes the row only when the flag actually changes, so repeated attempts skip
            // redundant adapter updates.
            if (!itemData.isFail) {
                itemData.isFail = true
                activity.adapter.updateItemData(itemData)
            }
            toast("\u56fe\u7247\u8fc7\u5927\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20")
        } else {
            itemData.isFail = false
            activity.adapter.updateItemState(itemData, State.UPLOADING)
            withContext(Dispatchers.IO) {
                activity.uploadImageByStorage(itemData)
            }
            if (itemData.isFail) {
                activity.adapter.updateItemData(itemData)
            } else {
                // Releases the compressed bytes after upload; run needs dataCompressed non-null on
                // entry, so it must follow compression.
                itemData.dataCompressed = null
                activity.adapter.updateItemState(itemData, State.UPLOADED)
            }
        }
    }
}
