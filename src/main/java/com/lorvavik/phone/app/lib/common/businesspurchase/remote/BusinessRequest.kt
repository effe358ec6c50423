/*
 * Asks the server whether purchase rights exist for a parent id and stores the result in
 * BusinessPurchaseCache. The private call posts a signed JSON body and parses the reply with
 * RequestBusinessPurchaseParser. The public wrapper catches any failure and sets both flags to
 * false.
 */
package com.lorvavik.phone.app.lib.common.businesspurchase.remote

import com.lorvavik.phone.app.lib.common.businesspurchase.bean.BusinessPurchaseRightBean
import com.lorvavik.phone.app.lib.common.businesspurchase.local.BusinessPurchaseCache
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.getUnboxed
import com.lorvavik.phone.app.lib.common.http.wrapSignToString
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import org.json.JSONObject

object BusinessRequest {

    private suspend fun requestBusinessPurchase(parentId: Long?): BusinessPurchaseRightBean {
        val jsonObject = JSONObject().apply {
            // With a null parentId, org.json put removes the key, so the body is sent without it.
            put("parentId", parentId)
        }
        return HttpWrapper.postJsonWB("ok-app-web/v1/goods/hasRights4Buying")
            .addAll(jsonObject.wrapSignToString())
            .toParser(RequestBusinessPurchaseParser())
            .tryAwait().getUnboxed()
    }

    suspend fun getBusinessPurchaseRight(parentId: Long?) {
        runCatching {
            requestBusinessPurchase(parentId)
        }.onSuccess {
            // Completion true means the server answered, apart from whether rights were granted.
            BusinessPurchaseCache.businessIsCompletePurchaseArchive.setValue(true)
            BusinessPurchaseCache.businessPurchaseArchive.setValue(it.hasRights)
        }.onFailure {
            BusinessPurchaseCache.businessIsCompletePurchaseArchive.setValue(false)
            BusinessPurchaseCache.businessPurchaseArchive.setValue(false)
        }
    }


}
