/*
 * Returning false leaves the answer to the caller, which in BaseFlutterActivity is success with
 * null; route tells which page made the call.
 */
package com.lorvavik.phone.app.lib.common.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Handles a method that a Flutter page calls; true when it was handled and answered.
 */
interface FlutterInvoke {
    fun handleFlutterInvoke(
        route: String,
        activity: Activity,
        call: MethodCall,
        result: MethodChannel.Result,
        channel: MethodChannel
    ): Boolean
}
