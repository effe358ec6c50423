/*
 * Maps a level's index among a total count of levels to a Float angle.
 */
package com.lorvavik.radarmap.customer.info

interface LevelAngleGetter {

    fun getAngle(index: Int, total: Int) : Float

}
