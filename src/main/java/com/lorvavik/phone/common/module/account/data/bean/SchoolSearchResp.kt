/*
 * All fields are nullable with null defaults; @Keep keeps their names through code shrinking.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

/**
 * The school found for a school id at teacher registration.
 */
@Keep
class SchoolSearchResp {
    var code: Int? = null
    var message: String? = null
    var data: Data? = null

    @Keep
    class Data {
        var schoolId: Long? = null
        var schoolName: String? = null
        var orgType: Long? = null
    }
}
