/*
 * Empty @Keep class with no fields, so shrinking tools leave it.
 */
package com.lorvavik.phone.app.lib.common.jpush.bean

import androidx.annotation.Keep

@Keep
class UnBindPushBean {
}
