/*
 * Response model for the tag list, shaped like the subject response but without an image URL; the
 * presenter treats a missing list as empty.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import androidx.annotation.Keep

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse

@Keep
class PKnowledgeTagResponse : OkayBaseResponse() {
    var data: DataList? = null

    class DataList {
        var list: List<Item>? = null

        class Item {
            var id: String? = null
            var name: String? = null
        }
    }
}
