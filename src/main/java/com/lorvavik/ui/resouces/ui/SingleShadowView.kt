/*
 * Declares a plain View with a nested Info holder for a direction string and start and end colors.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

class SingleShadowView : View {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    fun set(info: Info) {
    }

    class Info {
        var direction = "lr" // (l)eft,(r)ight,(t)op,(b)ottom
        var colorStart = 0
        var colorEnd = 0
    }
}
