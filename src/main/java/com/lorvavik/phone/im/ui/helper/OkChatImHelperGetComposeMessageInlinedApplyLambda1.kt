/*
 * Copies source, shop id and channel from the optional extra into the given JSON object, putting
 * null for each when the extra is null.
 */
package com.lorvavik.phone.im.ui.helper

import com.lorvavik.phone.im.api.manager.IMExtra
import org.json.JSONObject

class OkChatImHelperGetComposeMessageInlinedApplyLambda1(private val extra: IMExtra?) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.put("source", extra?.source)
        json.put("shop_id", extra?.shopId)
        json.put("channel", extra?.channel)
    }
}
