/*
 * Handles the result of uploading one selected image, recording on its item either the returned
 * symbol or a failure flag.
 */
package com.lorvavik.jx.module.parent.activity.message

import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import org.json.JSONObject

class IMComplaintSubmitActivityUploadImageClosure internal constructor(
    private val itemData: ImageSelectUploadAdapter.ItemData
) : BaseHttpCallListener() {

    override fun onSuccess(jsonObject: JSONObject) {
        // A response without a data object or a symbol string throws into the catch, so the item
        // is marked failed.
        try {
            val symbol = jsonObject.getJSONObject("data").getString("symbol")
            itemData.uploadedSymbol = symbol
            itemData.isFail = false
        } catch (e: java.lang.Exception) {
            itemData.isFail = true
        }
    }

    override fun onFailed(requestError: RequestError) {
        super.onFailed(requestError)
        itemData.isFail = true
    }
}
