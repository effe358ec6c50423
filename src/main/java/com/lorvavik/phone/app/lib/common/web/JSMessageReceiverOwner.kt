package com.lorvavik.phone.app.lib.common.web

/**
 * Marks a component that owns the JSMessageReceiver its web pages report messages to.
 */
interface JSMessageReceiverOwner {
    val jsMessageReceiver: JSMessageReceiver
}
