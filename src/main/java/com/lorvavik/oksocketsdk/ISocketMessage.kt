/*
 * The JSONObject overload has an empty default body, so an implementation that only wants text
 * overrides just the String call.
 */
package com.lorvavik.oksocketsdk

import org.json.JSONObject

/**
 * Handler of one socket event: called with the event's first argument as text, and by the local
 * socket also as a JSON object (null when the event carries none).
 */
interface ISocketMessage {
    fun call(response: String)

    fun call(response: JSONObject?) {
    }
}
