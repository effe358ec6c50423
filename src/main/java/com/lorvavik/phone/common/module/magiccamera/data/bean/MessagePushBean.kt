/*
 * Holds push message values as mutable nullable properties. Each starts as null, so a value that
 * is never set reads as null, not as zero or empty.
 */
package com.lorvavik.phone.common.module.magiccamera.data.bean

/**
 * desc: 消息推送bean
 */
class MessagePushBean {
  var type: Int? = null
  var msgType: String? = null
  var msgName: String? = null
  var loadUrl: String? = null
  var hideTitleBar: Int? = null
  var publishId: String? = null
  var publishName: String? = null
  var instructionId: Long? = null
  var picId: Long? = null
}
