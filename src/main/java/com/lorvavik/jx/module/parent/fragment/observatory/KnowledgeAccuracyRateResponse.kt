/*
 * Holds the knowledge point detail payload: an optional data block with one Info of nullable
 * strings. @Keep keeps these classes and members through code shrinking.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import androidx.annotation.Keep
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse

@Keep
class KnowledgeAccuracyRateResponse() : OkayBaseResponse() {
    var data: KnowledgeAccuracyRateResponse.Data? = null

    class Data {
        /**
         * Despite its name, list holds one Info, not a collection.
         */
        var list: KnowledgeAccuracyRateResponse.Data.Info? = null

        class Info {
            var k_id: String? = null
            var k_info: String? = null
            var analysis: String? = null
            var k_level: String? = null
            var subject_id: String? = null
            var learning_count: String? = null
            var subject_name: String? = null
        }
    }

}
