/*
 * Response model for the subject list, whose data.list the presenter hands to the view. @Keep
 * stops code shrinking from removing or renaming these classes and fields.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import androidx.annotation.Keep

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse

@Keep
class PKnowledgeSubjectResponse : OkayBaseResponse() {

    var data: DataList? = null

    class DataList {
        var list: List<Item>? = null

        class Item {
            var id: String? = null
            var name: String? = null
            var img_url: String? = null
        }
    }

    companion object {
        /**
         * Subject key the presenter starts with and uses when loadKnowledge receives a null
         * subject.
         */
        const val SUB_ID_ALL = "0"
    }

}
