/*
 * The app stores a function once through bridge.setJumpIMComplaintInvoker, and jumpIMComplaint
 * forwards its arguments unchanged to whichever function was stored last.
 */
package com.lorvavik.phone.im.api

import android.content.Context

/**
 * What the IM module asks of the app: the app sets the screens it owns (the complaint form) on
 * [bridge]; the chat screen calls them through here.
 */
object IMApi {

    val bridge = Bridge()

    /** Opens the app's complaint form about [beComplainer]; nothing opens while the app set none. */
    fun jumpIMComplaint(
        context: Context,
        complainer: String,
        complainerId: String,
        beComplainer: String,
        beComplainerId: String
    ) {
        bridge.jumpIMComplaintInvoker?.invoke(context, complainer, complainerId, beComplainer, beComplainerId)
    }

    /**
     * The internal constructor lets only this module create a Bridge, so callers use the single
     * instance in bridge.
     */
    class Bridge internal constructor() {
        internal var jumpIMComplaintInvoker: ((context: Context, complainer: String, complainerId: String, beComplainer: String, beComplainerId: String) -> Unit)? = null

        fun setJumpIMComplaintInvoker(
            invoker: (context: Context, complainer: String, complainerId: String, beComplainer: String, beComplainerId: String) -> Unit
        ) {
            // Setting again replaces the previous invoker.
            jumpIMComplaintInvoker = invoker
        }
    }
}
