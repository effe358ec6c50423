/*
 * Entry points to Flutter pages for the student side, handed on to FlutterPageRoute.
 */
package com.lorvavik.jx.libmiddle.flutter.boost

import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.flutter.v2.FlutterPageRoute

/**
 * The student side's Flutter pages.
 */
object BoostFlutterRoute {

    /**
     * Warms the Flutter engine up on the first show of the main screen, so the first page opens fast. The app's
     * Flutter host starts without an engine of its own, so there is nothing to warm.
     */
    fun launchEmpty() {
    }

    /**
     * Uses the application context, since no screen is passed in.
     */
    fun launchFeedBack() = FlutterPageRoute.launchFeedback(AppContext.getContext())
}
