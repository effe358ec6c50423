/*
 * Response carrying a child's detail record: names and ids for grade, stage, organisation and
 * region, plus a nullable numeric systemId.
 */
package com.lorvavik.phone.parent.module.mine.data.bean

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse as OldOkayBaseResponse
import com.p2m.annotation.module.api.ApiUse

/** 儿童信息详情 */
@ApiUse
class ChildInfoBean : OldOkayBaseResponse() {
    var data: Data? = null

    class Data {
        var gender: String? = null
        var gradeId: String? = null
        var gradeName: String? = null
        var headImage: String? = null
        var name: String? = null
        var org_id: String? = null
        var org_name: String? = null
        var org_type: String? = null
        var regionCode: String? = null
        var regionName: String? = null
        var relative: String? = null
        var stageId: String? = null
        var stageName: String? = null
        /**
         * The only non-string field in this class; it is a Long, unlike the string ids above it.
         */
        var systemId: Long? = null
    }
}
