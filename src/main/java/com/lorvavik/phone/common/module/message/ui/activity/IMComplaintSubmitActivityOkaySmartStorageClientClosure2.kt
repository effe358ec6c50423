/*
 * Returns OkaySmartStorageClient.getInstance() each time it is invoked, so callers get the client
 * only when they ask for it.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import com.lorvavik.sdk.smartstorage.OkaySmartStorageClient

object IMComplaintSubmitActivityOkaySmartStorageClientClosure2 : () -> OkaySmartStorageClient {
	override fun invoke() = OkaySmartStorageClient.getInstance()
}
