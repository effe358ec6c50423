/*
 * Fixed guide kinds, each carrying the integer key that records its shown state.
 */
package com.lorvavik.jx.ocr.util

internal sealed class Guide(val key: Int) {

    object Mark : Guide(1)

    object Examples : Guide(2)

    object Edit : Guide(3)

}
