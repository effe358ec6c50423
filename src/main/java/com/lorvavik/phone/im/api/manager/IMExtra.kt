/*
 * Implements Serializable so ChatImActivity can pass it through Intent and Bundle extras; every
 * field may stay null.
 */
package com.lorvavik.phone.im.api.manager

import java.io.Serializable

/**
 * What a chat is opened for, written into each message sent in it: the source page, the shop and
 * the channel of the logged role. Travels to the chat screen in its arguments.
 */
class IMExtra : Serializable {
    var source: String? = null
    var shopId: String? = null
    var channel: String? = null
}
