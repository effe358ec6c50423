/*
 * Nullable data holder for a parent-school topic introduction: expert, summary, notes, title and
 * id.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep

@Keep
class ParentSchoolTopicIntroduce {
    var expertImg: String? = null
    var expertName: String? = null
    var simpleContent: String? = null
    var subNeedKnow: String? = null
    var title: String? = null
    var topicId: Int? = null
}
