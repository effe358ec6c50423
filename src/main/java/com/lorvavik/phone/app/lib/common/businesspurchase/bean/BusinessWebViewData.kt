/*
 * Plain holder for a title and url, both null until set.
 */
package com.lorvavik.phone.app.lib.common.businesspurchase.bean

import androidx.annotation.Keep

@Keep
class BusinessWebViewData {
    var title: String? = null
    var url: String? = null
}
