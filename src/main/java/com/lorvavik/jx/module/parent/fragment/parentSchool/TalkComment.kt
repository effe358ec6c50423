/*
 * Nullable data holder for one talk comment: content, time, picture URL, parent name.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep

@Keep
class TalkComment {
    var content: String? = null
    var create_time: String? = null
    var p_url: String? = null
    var parent_name: String? = null
}
