/*
 * Binds SimpleParser to an OkayBaseResponse of Boolean for PwdRepository.modifyPassword.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser

class ModifyPasswordParser : SimpleParser<OkayBaseResponse<Boolean>>()
