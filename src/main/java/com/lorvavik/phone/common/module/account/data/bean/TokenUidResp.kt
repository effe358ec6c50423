/*
 * Extends OkayHttpBaseResponse with a nested data block; uid and token stay null when absent, and
 * @Keep keeps the names intact under shrinking.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.OkayHttpBaseResponse

/**
 * The student's uid and token after logging in with the account and binding the phone.
 */
@Keep
class TokenUidResp : OkayHttpBaseResponse() {
    var data: Data? = null

    @Keep
    class Data {
        var uid: String? = null
        var token: String? = null
    }
}
