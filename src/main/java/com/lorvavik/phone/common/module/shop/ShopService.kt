/*
 * Shop entry behind _CommonShopService: opening the shop only starts YouZanShopActivity with the
 * given url.
 */
package com.lorvavik.phone.common.module.shop

import android.app.Activity
import com.lorvavik.phone.common.module.shop.ui.activity.YouZanShopActivity
import com.p2m.annotation.module.api.ApiService

@ApiService
class ShopService {

    fun openWebShopActivity(activity: Activity, url: String) {
        YouZanShopActivity.launch(activity, url)
    }
}
