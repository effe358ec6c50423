package com.lorvavik.jx.libmiddle.initialization

import android.content.Context

class InitializationForPreInit(val context: Context) : InitializationVisitor {

    /**
     * Ignores components that do not implement PreInit.
     */
    override fun visit(behave: InitializationBehave) {
        if (behave is InitializationBehave.PreInit) {
            behave.preInit(context)
        }
    }
}
