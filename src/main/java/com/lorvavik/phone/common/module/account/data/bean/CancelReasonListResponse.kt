/*
 * Holds a nullable list of selectable items, each with a name, a selection flag and an id.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class CancelReasonListResponse(
        var list: List<CancelBean>? = null
) {

    /**
     * Serializable for Java serialization; isClick starts false, and unlike the outer class this
     * has no Keep.
     */
    class CancelBean(
            var cancelName: String? = null,
            var isClick:Boolean = false,
            var id :Int? = null

    ):Serializable
}
