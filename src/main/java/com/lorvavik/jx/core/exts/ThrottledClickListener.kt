/*
 * Click listener that drops clicks arriving within interval milliseconds of the last accepted one.
 * Every instance uses the same key on CLICK_OBJ, so an accepted click on any throttled view blocks
 * all of them for that interval.
 */
package com.lorvavik.jx.core.exts

import android.view.View

class ThrottledClickListener(private val interval: Int, private val block: (View) -> Unit) :
    View.OnClickListener {

    override fun onClick(v: View) {

        val key = "${CLICK_OBJ.hashCode()}__C_L._"
        val current = System.currentTimeMillis()

        val old = (CLICK_OBJ.getKeyValue(key) as? Long) ?: 0L


        if (current - old > interval) {
            block(v)
            CLICK_OBJ.setKeyValue(key, current)

        }


    }


}
