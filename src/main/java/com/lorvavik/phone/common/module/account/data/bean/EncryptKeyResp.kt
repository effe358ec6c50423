/*
 * Nullable mutable fields default to null, so a field missing from the reply stays null; @Keep
 * stops code shrinking from renaming them.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.OkayHttpBaseResponse

/**
 * The key a student's password is encrypted with before the account login.
 */
@Keep
class EncryptKeyResp : OkayHttpBaseResponse() {
    var data: Data? = null

    @Keep
    class Data {
        var key: String? = null
    }
}
