/*
 * Fixes the SimpleParser type argument so a phone login reply is read as OkayBaseResponse wrapping
 * LoginResponse.
 */
package com.lorvavik.phone.common.module.account.data.remote

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.module.account.data.bean.LoginResponse

class HttpLoginPhoneInlinedToClassClosure : SimpleParser<OkayBaseResponse<LoginResponse>>()
