package com.lorvavik.phone.common.module.message.ui.activity

import com.lorvavik.phone.common.module.message.adapter.ItemData

/**
 * Function that returns an item's uploadedSymbol, or an empty string when null; its type matches
 * joinToString's transform.
 */
internal object IMComplaintSubmitActivityDoSubmitComScreenShotsClosure : (ItemData) -> CharSequence {

    override fun invoke(it: ItemData): CharSequence {
        return it.uploadedSymbol ?: ""
    }
}
