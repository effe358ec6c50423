/*
 * Stores one nullable uid string in a private SharedPreferences file named bridge_sdk_cache, read
 * through the uid property and written by saveUid.
 */
package com.lorvavik.phone.bridge.internal.cache

import android.content.Context

internal class BridgeSDKDiskCache(context: Context) {

    private val sp =
        context.getSharedPreferences(
            "bridge_sdk_cache",
            Context.MODE_PRIVATE
        )

    val uid: String?
        get() = sp.getString("uid", null)

    fun saveUid(studentId: String?) {
        // apply() commits in the background, so a read that comes right after still sees the new
        // value from the in-memory copy.
        sp.edit().putString("uid", studentId).apply()
    }

}
