/*
 * Holds the shared state for the skin code: the Application whose resources the other skin objects
 * read, role flags, and dp-to-pixel conversion by display density.
 */
package com.lorvavik.ui.resouces.skin

import android.annotation.SuppressLint
import android.app.Application

object SkinContext {
    @JvmStatic
    var isRoleStudentWhenLogOut = false

    @JvmStatic
    lateinit var isRoleStudent: () -> Boolean

    @JvmStatic
    fun dp2px(dp: Int): Int {
        val density: Float = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 2.75 gives 8.25
        // + 0.5 = 8.75, then 8.
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(dp: Float): Float {
        val density: Float = context.resources.displayMetrics.density
        return (dp * density)
    }

    @SuppressLint("StaticFieldLeak")
    @JvmStatic
    lateinit var context: Application
}
