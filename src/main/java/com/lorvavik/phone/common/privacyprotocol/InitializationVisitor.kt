/*
 * The single callback that each startup stage implements to act on a component.
 */
package com.lorvavik.phone.common.privacyprotocol

interface InitializationVisitor {

    fun visit(behave: InitializationBehave)
}
