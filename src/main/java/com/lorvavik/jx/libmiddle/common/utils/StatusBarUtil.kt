/*
 * Colours the status bar by role. Students get a fixed light colour, and other users get the skin
 * colour named by the skin_c2 string.
 */
package com.lorvavik.jx.libmiddle.common.utils

import android.app.Activity
import android.os.Build
import android.view.View
import com.lorvavik.jx.core.utils.SystemUtil
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.skin.SkinResource

object StatusBarUtil {
    fun makeStatusBarColor(activity: Activity) {
        if (SkinContext.isRoleStudent()) {
            SystemUtil.setStatusBarColor(activity, activity.resources.getColor(R.color.common_style_light))
        } else {
            // On API 21 and above the window colour is set directly; on older versions SystemUtil
            // applies it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
                activity.getWindow().setStatusBarColor(SkinResource.getColor(activity.resources.getString(R.string.skin_c2)))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val decorView: View = activity.getWindow().getDecorView()
                    // Assigning rather than OR-ing replaces any other system UI flags on the decor
                    // view, leaving only dark status-bar icons.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            } else {
                SystemUtil.setStatusBarColor(activity, SkinResource.getColor(activity.resources.getString(R.string.skin_c2)))
            }
        }
    }
}
