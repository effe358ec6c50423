/*
 * Holds one head entry with image and skip URLs, title, description and a Banner.BannerExtend, all
 * nullable.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep
import com.lorvavik.jx.module.parent.discover.model.entity.Banner

@Keep
class ParentSchoolHeadItem {
    var imgurl: String? = null
    var skipurl: String? = null
    var title: String? = null
    var extend: Banner.BannerExtend? = null
    var desc:String? = null
}
