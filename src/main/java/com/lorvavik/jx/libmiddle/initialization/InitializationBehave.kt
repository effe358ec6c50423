/*
 * Defines three initialization phases as interfaces a component can implement in any combination,
 * each component exposing itself to a visitor through accept.
 */
package com.lorvavik.jx.libmiddle.initialization

import android.content.Context

interface InitializationBehave {

    fun accept(visitor: InitializationVisitor)

    interface PreInit : InitializationBehave {
        fun preInit(context: Context)
    }

    interface Authorize : InitializationBehave {
        fun authorize(context: Context, auth: Boolean)
    }

    interface Init : InitializationBehave {
        fun init(context: Context)
    }
}
