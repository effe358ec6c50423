/*
 * Extends the base response with nullable String child details shown before binding, plus a helper
 * joining stage and grade.
 */
package com.lorvavik.phone.common.module.account.data.bean

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse as OldOkayBaseResponse

class ChildInfoBeforeBindResp : OldOkayBaseResponse() {
    var data: Data? = null

    class Data {
        var area: String? = null
        var grade: String? = null
        var headimage: String? = null
        var name: String? = null
        var stage: String? = null
        var uid: String? = null
        var gender: String? = null

        /**
         * Returns stage then grade, so stage "A" and grade "3" give "A3"; null if either is null.
         */
        fun getGradeStr() : String?{
            grade?.let { stage?.let { return it + grade } }
            return null
        }
    }
}
