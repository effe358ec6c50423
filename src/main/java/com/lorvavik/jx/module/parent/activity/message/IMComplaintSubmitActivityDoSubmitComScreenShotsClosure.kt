/*
 * Maps an upload item to its uploadedSymbol. The CharSequence return fits a joinToString
 * transform.
 */
package com.lorvavik.jx.module.parent.activity.message

internal object IMComplaintSubmitActivityDoSubmitComScreenShotsClosure : (ImageSelectUploadAdapter.ItemData) -> CharSequence {
    override fun invoke(it: ImageSelectUploadAdapter.ItemData): CharSequence {
        return it.uploadedSymbol
    }
}
