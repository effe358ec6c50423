/*
 * Holds a nullable list of parent-school topics, null when absent.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep

@Keep
class ParentSchoolTopics {
    var topics: List<ParentSchoolTopic>? = null
}
