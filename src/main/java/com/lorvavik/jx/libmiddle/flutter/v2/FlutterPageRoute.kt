/*
 * Every public launcher funnels into launch, which hands a route and optional string extras to the
 * host's launchBaseSub, with BaseFlutterActivity as the screen. The callback fills the intent the
 * host builds: first the route under "route", then each extra.
 */
package com.lorvavik.jx.libmiddle.flutter.v2

import android.content.Context
import com.lorvavik.phone.app.lib.common.flutter.BaseFlutterActivity
import com.lorvavik.phone.app.lib.common.flutter.FlutterPageRoute as HostRoute

/**
 * The middle layer's Flutter pages, each by its route, opened in the app's Flutter host screen. The extras are
 * the ones the page asks for through "getDictParm".
 */
object FlutterPageRoute {

    private fun launch(context: Context?, route: String, extras: Map<String, String?> = emptyMap()) {
        // A null context opens nothing.
        context ?: return
        HostRoute.launchBaseSub(context, route, BaseFlutterActivity::class.java) { _, intent ->
            intent.putExtra("route", route)
            // Null values are put as null strings, so the key still exists; launchAboutUS(context,
            // null) gives route "aboutme" and a null updateState.
            extras.forEach { (key, value) -> intent.putExtra(key, value) }
        }
    }

    /**
     * No extras; the route name alone picks the page.
     */
    fun launchMyLeavingMessage(context: Context?) = launch(context, "myleavingmessage")

    /** messageType "1" is the message-setting page of the notifications. */
    fun launchMessageSetting(context: Context?, title: String?, messageType: String?) =
        launch(context, "messagesetting", mapOf("messageType" to messageType, "title" to title))

    /** updateState "1" shows the new-version mark. */
    fun launchAboutUS(context: Context?, updateState: String?) =
        launch(context, "aboutme", mapOf("updateState" to updateState))

    /** classInfo: the class (JSON) the user is about to join. */
    fun launchJoinClassConfirm(context: Context?, classInfo: String?) =
        launch(context, "joinclassconfirm", mapOf("classInfo" to classInfo))

    fun launchApplyRecord(context: Context?) = launch(context, "inclassrecordparent")

    fun launchFeedback(context: Context?) = launch(context, "feedback")

    fun launchChildStudyReport(context: Context?) = launch(context, "childstudyreport")
}
