/*
 * Visitor for the pre-init pass: only PreInit behaves get preInit(context), and all others pass
 * untouched.
 */
package com.lorvavik.phone.common.privacyprotocol

import android.content.Context

internal class InitializationForPreInit(
    private val context: Context
): InitializationVisitor {

    override fun visit(behave: InitializationBehave) {
        if (behave is InitializationBehave.PreInit) {
            behave.preInit(context)
        }
    }
}
