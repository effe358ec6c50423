/*
 * Callback that KeFuBridge runs on the main thread: 1 on a new message, 0 once messages are read.
 */
package com.lorvavik.jx.libmiddle.emhelper_kefu

interface IKeFuMessageChange {
    fun onMessageChange(unReadCount:Int)
}
