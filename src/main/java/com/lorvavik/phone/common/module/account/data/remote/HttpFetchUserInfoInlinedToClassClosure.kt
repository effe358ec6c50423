/*
 * Fixes the SimpleParser type argument so a fetch-user-info reply is read as OkayBaseResponse
 * wrapping UserInfoResponse.
 */
package com.lorvavik.phone.common.module.account.data.remote

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.module.account.data.bean.UserInfoResponse

class HttpFetchUserInfoInlinedToClassClosure : SimpleParser<OkayBaseResponse<UserInfoResponse>>()
