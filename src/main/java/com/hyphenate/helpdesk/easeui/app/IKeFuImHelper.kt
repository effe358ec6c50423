package com.hyphenate.helpdesk.easeui.app

/**
 * Told of each customer-service message that arrives.
 */
interface IKeFuImHelper {
    fun notifyOnMessage(userName: String?)

    fun notifyDeskCount()
}
