package com.hyphenate.helpdesk.easeui.app

interface IKeFuMessageReadHelper {
    fun onMessageIsRead()
}
