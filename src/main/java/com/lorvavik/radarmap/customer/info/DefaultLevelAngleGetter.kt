/*
 * Spreads level axes evenly over 360: index 1 of 4 gives 90, and a total below 1 gives 0.
 */
package com.lorvavik.radarmap.customer.info

internal object DefaultLevelAngleGetter : LevelAngleGetter {

    override fun getAngle(index: Int, total: Int): Float {
        if (total < 1) return 0F
        return 360F / total * index
    }

}
