package com.hyphenate.helpdesk.easeui.app

interface IKeFuConnectionHelper {
    fun onDisconnected(errorcode: Int)
}
