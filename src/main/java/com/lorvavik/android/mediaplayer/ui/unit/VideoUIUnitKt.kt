/*
 * Stores a unit list and a custom-event map as view tags on the panel, so every VideoUIUnit built
 * on the same panel shares one instance of each. The first call for a tag creates and stores the
 * collection, and later calls cast and return the stored object.
 */
package com.lorvavik.android.mediaplayer.ui.unit

import com.lorvavik.android.mediaplayer.R
import com.lorvavik.android.mediaplayer.ui.OkayVideoPanel

internal fun OkayVideoPanel.getUIUnitList(): MutableList<VideoUIUnit> {
    var list = getTag(R.id.omp_view_tag2)
    if (list == null) {
        list = mutableListOf<VideoUIUnit>()
        setTag(R.id.omp_view_tag2, list)
    }
    return list as MutableList<VideoUIUnit>
}

internal fun OkayVideoPanel.getCustomerEventMap(): HashMap<Any, Any> {
    var map = getTag(R.id.omp_view_tag1)
    if (map == null) {
        map = hashMapOf<Any, Any>()
        setTag(R.id.omp_view_tag1, map)
    }
    return map as HashMap<Any, Any>
}
