/*
 * Describes one parent-school topic as parsed from server data, with expert, pricing, subscription
 * and talk-list fields, all nullable except showno.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep

@Keep
class ParentSchoolTopic {
    var subNeedKnow: String? = null
    var priceUnit: String? = null
    var simpleContent: String? = null
    var expertImg: String? = null
    var title: String? = null
    var status: Int? = null
    var price: String? = null
    var buyPoint: String? = null
    var subscribedCount: Int? = null
    var faceImg: String? = null
    var isFree: Int? = null
    var isSubscribed: String? = null
    var topicId: Int? = null
    var expertMark: String? = null
    var expertName: String? = null
    var talk: List<Talk>? = null
    /**
     * showno starts at 5 unless the parsed data sets it.
     */
    var showno: Int = 5
}
