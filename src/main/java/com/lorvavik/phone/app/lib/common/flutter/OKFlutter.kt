/*
 * Exposes the shared PublicFlutterInvoke singleton as a FlutterInvoke handler.
 */
package com.lorvavik.phone.app.lib.common.flutter

object OKFlutter {
    /**
     * 获取一个公共的invoke处理器
     */
    fun getPublicFlutterInvoke(): FlutterInvoke = PublicFlutterInvoke
}
