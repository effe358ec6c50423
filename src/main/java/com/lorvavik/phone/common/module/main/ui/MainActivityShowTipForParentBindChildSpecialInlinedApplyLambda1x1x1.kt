/*
 * A function object that starts the given intent from the activity it holds, keeping a reference
 * to that activity.
 */
package com.lorvavik.phone.common.module.main.ui

import android.app.Activity
import android.content.Intent

/**
 * Starts the consult relation screen from the main screen.
 */
internal class MainActivityShowTipForParentBindChildSpecialInlinedApplyLambda1x1x1(private val activity: Activity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        activity.startActivity(intent)
    }
}
