/*
 * Receives each component during one initialization phase.
 */
package com.lorvavik.jx.libmiddle.initialization

interface InitializationVisitor {

    fun visit(behave: InitializationBehave)
}
