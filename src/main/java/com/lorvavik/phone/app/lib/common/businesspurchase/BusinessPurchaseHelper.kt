/*
 * Passes the store purchase permission to a web page by calling the notifyBShopPermission JS
 * function with a JSON object that holds a BShopPermission field. When the cache is marked
 * complete, the cached value is sent at once. Otherwise a remote request runs first on a
 * background dispatcher, and the cached value is sent afterwards on the main thread.
 */
package com.lorvavik.phone.app.lib.common.businesspurchase

import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.businesspurchase.local.BusinessPurchaseCache
import com.lorvavik.phone.app.lib.common.businesspurchase.remote.BusinessRequest
import com.lorvavik.phone.app.lib.common.web.WebViewHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object BusinessPurchaseHelper {
    /**
     * 组装需要的数据，通过JS回传给网页
     */
    fun packageBusinessPurchaseData(webViewHandler: WebViewHandler) {
        //判断是否已经拿到有关"门店权益"的缓存数据
        if (BusinessPurchaseCache.businessIsCompletePurchaseArchive.value) {
            // Same payload as the other branch, built from the cache without any request.
            val json = JSONObject()
            json.put(
                "BShopPermission",
                BusinessPurchaseCache.businessPurchaseArchive.value
            )
            webViewHandler.exeJS(
                "notifyBShopPermission",
                json.toString()
            )
        } else {
            // Each call that misses the cache creates its own main-thread scope for the request
            // and the JS callback.
            val businessPurchaseScope = CoroutineScope(Dispatchers.Main)
            businessPurchaseScope.launch {
                // The request is awaited on Dispatchers.Default, so the JSON below is built only
                // after it returns and reads whatever the cache holds then. A null parent uid is
                // passed on as null.
                withContext(Dispatchers.Default) {
                    BusinessRequest.getBusinessPurchaseRight(AccountBridge.getParentUid()?.toLong())
                }
                val json = JSONObject()
                json.put(
                    "BShopPermission",
                    BusinessPurchaseCache.businessPurchaseArchive.value
                )
                webViewHandler.exeJS(
                    "notifyBShopPermission",
                    json.toString()
                )
            }


        }
    }
}
