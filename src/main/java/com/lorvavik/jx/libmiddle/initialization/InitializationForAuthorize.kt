/*
 * Visitor for the authorization phase: passes its stored context and auth flag to each component
 * implementing Authorize and ignores all others.
 */
package com.lorvavik.jx.libmiddle.initialization

import android.content.Context

class InitializationForAuthorize(val context: Context) : InitializationVisitor {
    internal var auth = false

    override fun visit(behave: InitializationBehave) {
        if (behave is InitializationBehave.Authorize) {
            behave.authorize(context, auth)
        }
    }
}
