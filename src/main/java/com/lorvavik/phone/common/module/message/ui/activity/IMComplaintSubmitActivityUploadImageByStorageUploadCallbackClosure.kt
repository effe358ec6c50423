/*
 * Writes one storage upload's outcome back into its ItemData. On success, the first result's file
 * URL is stored as Base64 in uploadedSymbol and isFail is cleared. On failure, isFail is set, and
 * any of five listed status codes passes the error to AccountBridge.tokenInvalid.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import android.util.Base64

import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.common.module.message.adapter.ItemData
import com.lorvavik.sdk.smartstorage.callback.UploadCallback
import com.lorvavik.sdk.smartstorage.model.OSSCResult

class IMComplaintSubmitActivityUploadImageByStorageUploadCallbackClosure(
	private val itemData: ItemData
) : UploadCallback<OSSCResult> {
	override fun onSuccess(dataList: List<OSSCResult>?) {
		if (dataList != null) {
			val fileUrl = dataList[0].fileUrl
			// Base64.DEFAULT wraps lines, so the stored text ends with a newline.
			itemData.uploadedSymbol = Base64.encodeToString(fileUrl.toByteArray(), Base64.DEFAULT)
			itemData.isFail = false
		}
	}

	override fun onProgress(result: OSSCResult?, progress: Double) {
	}

	override fun onCancel() {}

	override fun onStart(message: String?) {}

	override fun onFailure(dataList: List<OSSCResult>?) {
		itemData.isFail = true
		if (dataList != null) {
			val result = dataList[0]
			when (result.statusCode) {
				70004, 70005, 70033, 240002, 240004 -> AccountBridge.tokenInvalid(result.error)
			}
		}
	}
}
