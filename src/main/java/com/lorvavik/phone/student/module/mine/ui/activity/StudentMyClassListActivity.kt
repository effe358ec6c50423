/*
 * Opens the student's class list: launch builds an explicit intent for this BaseFlutterActivity,
 * puts an OKFlutterPageExtra naming the page under OKFlutterPageExtra.key_extra, and starts it
 * from the given activity.
 */
package com.lorvavik.phone.student.module.mine.ui.activity

import android.app.Activity
import android.content.Intent
import com.lorvavik.phone.app.lib.common.flutter.BaseFlutterActivity
import com.lorvavik.phone.app.lib.common.flutter.OKFlutterPageExtra

/**
 * The student's class list, a Flutter page.
 */
class StudentMyClassListActivity : BaseFlutterActivity() {

    companion object {
        fun launch(act: Activity) {
            val intent = Intent(act, StudentMyClassListActivity::class.java)
            intent.putExtra(OKFlutterPageExtra.key_extra, OKFlutterPageExtra("myclassstudent"))
            act.startActivity(intent)
        }
    }
}
