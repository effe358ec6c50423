/*
 * Subclasses LoginResponse to reuse every field unchanged, adding no members of its own.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class RegisterResponse : LoginResponse()
