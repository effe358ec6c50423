package com.lorvavik.phone.parent.module.find.ui

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The parent's magic mirror screen, as the find service opens it. Its knowledge-point content
 * (subjects, search, knowledge list, magic camera) waits for its view model state.
 */
class ParentMirrorActivity : AppCompatActivity() {

    companion object {
        fun openThis(activity: Activity) {
            activity.startActivity(Intent(activity, ParentMirrorActivity::class.java))
        }
    }
}
