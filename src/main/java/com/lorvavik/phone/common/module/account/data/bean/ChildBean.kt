/*
 * Extends the shared base response with a nullable data object describing one child account. Every
 * Data field is a nullable String defaulting to null, so even ids, codes and flags arrive as text
 * that callers must null-check and parse themselves.
 */
package com.lorvavik.phone.common.module.account.data.bean

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse as OldOkayBaseResponse

class ChildBean : OldOkayBaseResponse() {
    /**
     * Null when the response carried no data, so check it before reading any nested field.
     */
    var data: Data? = null

    class Data {
            var areaname: String? = null
        var avatarurl: String? = null
        var childid: String? = null
        var classtype: String? = null
        var regionallCode: String? = null
            var classtypeName: String? = null
        var emuid: String? = null
        var emupwd: String? = null
        var gender: String? = null
        var gradeid: String? = null
        var gradename: String? = null
        var isbind: String? = null
        var name: String? = null
        var orgid: String? = null
        var password: String? = null
        var phone: String? = null
            var regioncode: String? = null
        var relative: String? = null
        var stageid: String? = null
        var stagename: String? = null
        var state: String? = null
        var token: String? = null
        var uid: String? = null
    }
}
