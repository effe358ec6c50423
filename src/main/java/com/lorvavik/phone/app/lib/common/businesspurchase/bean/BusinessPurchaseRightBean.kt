/*
 * Holds the single hasRights flag from the purchase-rights response.
 */
package com.lorvavik.phone.app.lib.common.businesspurchase.bean

import androidx.annotation.Keep

@Keep
class BusinessPurchaseRightBean {
    var hasRights: Boolean = false
}
