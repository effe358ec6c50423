/*
 * Holds a nullable list of talk comments, null when absent.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep

@Keep
class TalkCommentList {
    var list: List<TalkComment>? = null
}
