/*
 * Declares a response type with no members, marked Keep so code shrinking retains it.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class CancelAccountResponse
