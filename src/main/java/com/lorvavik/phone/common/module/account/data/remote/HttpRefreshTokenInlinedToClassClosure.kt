/*
 * Fixes the SimpleParser type argument so a refresh-token reply is read as OkayBaseResponse
 * wrapping RefreshTokenResponse.
 */
package com.lorvavik.phone.common.module.account.data.remote

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.module.account.data.bean.RefreshTokenResponse

class HttpRefreshTokenInlinedToClassClosure : SimpleParser<OkayBaseResponse<RefreshTokenResponse>>()
