/*
 * Opens the teacher's my-students screen: launch makes an explicit intent for this
 * BaseFlutterActivity, adds an OKFlutterPageExtra naming the page under
 * OKFlutterPageExtra.key_extra, and starts it from act.
 */
package com.lorvavik.phone.teacher.module.mine.ui.activity

import android.app.Activity
import android.content.Intent
import com.lorvavik.phone.app.lib.common.flutter.BaseFlutterActivity
import com.lorvavik.phone.app.lib.common.flutter.OKFlutterPageExtra

/**
 * The teacher's "my students" page, a Flutter page.
 */
class TeacherMineStudentActivity : BaseFlutterActivity() {

    companion object {
        fun launch(act: Activity) {
            val intent = Intent(act, TeacherMineStudentActivity::class.java)
            intent.putExtra(OKFlutterPageExtra.key_extra, OKFlutterPageExtra("mystudentteacher"))
            act.startActivity(intent)
        }
    }
}
