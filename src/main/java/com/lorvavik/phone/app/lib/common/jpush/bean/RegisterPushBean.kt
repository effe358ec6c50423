/*
 * Empty payload type used when parsing push register and unbind responses.
 */
package com.lorvavik.phone.app.lib.common.jpush.bean

import androidx.annotation.Keep

@Keep
class RegisterPushBean {
}
