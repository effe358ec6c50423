/*
 * Callback contract for deleting a stored message by its id.
 */
package com.hyphenate.helpdesk.easeui.app.helper

interface KeFuMsgDbListener {

    fun deleteMessage(msgId: String)
}
