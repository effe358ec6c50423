/*
 * Calls authorize on Authorize components with the stored auth flag and ignores all other
 * components. auth stays false until the choreographer sets it.
 */
package com.lorvavik.phone.common.privacyprotocol

import android.content.Context

internal class InitializationForAuthorize(
    private val context: Context
): InitializationVisitor {

    var auth: Boolean = false

    override fun visit(behave: InitializationBehave) {
        if (behave is InitializationBehave.Authorize) {
            behave.authorize(context, auth)
        }
    }
}
