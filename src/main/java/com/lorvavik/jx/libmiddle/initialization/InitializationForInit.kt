package com.lorvavik.jx.libmiddle.initialization

import android.content.Context

class InitializationForInit(val context: Context) : InitializationVisitor {

    /**
     * Ignores components that do not implement Init.
     */
    override fun visit(behave: InitializationBehave) {
        if (behave is InitializationBehave.Init) {
            behave.init(context)
        }
    }
}
