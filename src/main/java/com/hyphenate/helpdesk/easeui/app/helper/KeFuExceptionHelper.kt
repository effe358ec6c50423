/*
 * Keeps a list of exception listeners without duplicates: registering an equal listener twice
 * keeps one entry, and removing an absent one does nothing.
 */
package com.hyphenate.helpdesk.easeui.app.helper

object KeFuExceptionHelper {

    private val exceptionListeners = arrayListOf<EmExceptionListener>()


    fun registerExceptionListener(listener: EmExceptionListener) {
        if (!exceptionListeners.contains(listener)) {
            exceptionListeners.add(listener)
        }
    }

    fun unRegisterExceptionListener(listener: EmExceptionListener) {
        if (exceptionListeners.contains(listener)) {
            exceptionListeners.remove(listener)
        }
    }
}
