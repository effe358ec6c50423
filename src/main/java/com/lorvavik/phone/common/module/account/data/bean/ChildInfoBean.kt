/*
 * Extends the base response with a nullable Data holding a child's profile, whose fields match
 * ChildInfoBeanCreate one for one so values can be copied field by field.
 */
package com.lorvavik.phone.common.module.account.data.bean

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse as OldOkayBaseResponse

class ChildInfoBean() : OldOkayBaseResponse() {
    var data: Data? = null

    class Data {
        var gradeId: String? = null
        var gradeName: String? = null
        var stageName: String? = null
        var stageId: String? = null
        var gender: String? = null
        var headImage: String? = null
        var name: String? = null
        var org_id: String? = null
        var org_name: String? = null
        var org_type: String? = null
        var regionCode: String? = null
        var regionName: String? = null
        var relative: String? = null
        /**
         * The only Long in Data; every other field is a nullable String.
         */
        var systemId: Long? = null
    }
}
