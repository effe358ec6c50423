/*
 * Reads the element at the given index of the captured array as an object, and getJSONObject
 * throws if the index is out of range or the element is not an object.
 */
package com.lorvavik.phone.im.core.internal.kf

import org.json.JSONArray
import org.json.JSONObject

internal class KFClientOnReceiveAllUnreadMessageAfterConnectedClosure(
    private val messages: JSONArray
) : (Int) -> JSONObject {

    override fun invoke(index: Int): JSONObject {
        return messages.getJSONObject(index)
    }
}
