/*
 * Wraps the nullable list of ParentSchoolHeadItem entries under banner.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep

@Keep
class ParentSchoolHeadList {
    var banner: List<ParentSchoolHeadItem>? = null
}
