/*
 * Starts a Flutter-hosted page named by an OKFlutterPageExtra and passes the class info JSON
 * through as a string extra.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorvavik.phone.app.lib.common.flutter.BaseFlutterActivity
import com.lorvavik.phone.app.lib.common.flutter.OKFlutterPageExtra

/**
 * The parent's join-class confirmation, a Flutter page.
 */
class ParentMyClassJoinClassConfirmActivity : BaseFlutterActivity() {

    companion object {
        fun launch(act: Context, params: Map<*, *>) {
            val intent = Intent(act, ParentMyClassJoinClassConfirmActivity::class.java)
            intent.putExtra(OKFlutterPageExtra.key_extra, OKFlutterPageExtra("joinclassconfirmparent"))
            // A map without classInfo yields the string "null", because toString is called on the
            // missing value.
            intent.putExtra("classInfo", params["classInfo"].toString())
            // A context that is not an activity cannot start into its own task, so the new-task
            // flag is added.
            if (act !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            act.startActivity(intent)
        }
    }
}
