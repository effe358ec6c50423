/*
 * Starts the Flutter-hosted record page named by an OKFlutterPageExtra, with no other extras.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorvavik.phone.app.lib.common.flutter.BaseFlutterActivity
import com.lorvavik.phone.app.lib.common.flutter.OKFlutterPageExtra

/**
 * The parent's join-class records, a Flutter page.
 */
class ParentMyClassRecordListActivity : BaseFlutterActivity() {

    companion object {
        fun launch(act: Context) {
            val intent = Intent(act, ParentMyClassRecordListActivity::class.java)
            intent.putExtra(OKFlutterPageExtra.key_extra, OKFlutterPageExtra("inclassrecordparent"))
            // A context that is not an activity gets the new-task flag so that the start is
            // allowed.
            if (act !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            act.startActivity(intent)
        }
    }
}
