/*
 * Mutable data for one upload slot: its State, failure flag, local Uri, file path, compressed
 * bytes and uploadedSymbol.
 */
package com.lorvavik.phone.common.module.message.adapter

import android.net.Uri

class ItemData(var state: State) {

    companion object {
        fun empty() = ItemData(State.EMPTY)
    }

    var isFail: Boolean = true

    lateinit var localUri: Uri

    var filePath: String? = null

    var dataCompressed: ByteArray? = null

    var uploadedSymbol: String? = null
}
