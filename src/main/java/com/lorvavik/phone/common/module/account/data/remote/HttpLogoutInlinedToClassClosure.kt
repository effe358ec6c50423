/*
 * Fixes the SimpleParser type argument so a logout reply is read as OkayBaseResponse wrapping a
 * Boolean.
 */
package com.lorvavik.phone.common.module.account.data.remote

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser

class HttpLogoutInlinedToClassClosure : SimpleParser<OkayBaseResponse<Boolean>>()
