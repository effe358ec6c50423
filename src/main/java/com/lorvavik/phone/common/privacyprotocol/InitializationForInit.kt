/*
 * Visitor for the init pass: only Init behaves get init(context), and every other kind is skipped.
 */
package com.lorvavik.phone.common.privacyprotocol

import android.content.Context

internal class InitializationForInit(
    private val context: Context
): InitializationVisitor {

    override fun visit(behave: InitializationBehave) {
        if (behave is InitializationBehave.Init) {
            behave.init(context)
        }
    }
}
