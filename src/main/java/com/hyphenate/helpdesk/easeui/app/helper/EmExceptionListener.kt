/*
 * Single-method callback type that KeFuExceptionHelper keeps in its listener list.
 */
package com.hyphenate.helpdesk.easeui.app.helper

interface EmExceptionListener {
    fun exceptionNotify()
}
