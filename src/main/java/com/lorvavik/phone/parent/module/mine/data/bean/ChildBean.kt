/*
 * Holds a response whose optional data payload describes one child's profile, account and binding
 * fields, all kept as nullable strings; the class adds only that payload to what its base response
 * carries.
 */
package com.lorvavik.phone.parent.module.mine.data.bean

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse as OldOkayBaseResponse

class ChildBean : OldOkayBaseResponse() {
    /**
     * Stays null until assigned, so readers must handle a response that has no payload.
     */
    var data: Data? = null

    class Data {
        var areaname: String? = null
        var avatarurl: String? = null
        var childid: String? = null
        var classtype: String? = null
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
        var regionallCode: String? = null
        var regioncode: String? = null
        var relative: String? = null
        var stageid: String? = null
        var stagename: String? = null
        var state: String? = null
        var token: String? = null
        var uid: String? = null
    }

}
