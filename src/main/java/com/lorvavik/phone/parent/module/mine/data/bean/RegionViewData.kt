/*
 * Immutable region entry pairing a Long code with its name.
 */
package com.lorvavik.phone.parent.module.mine.data.bean

data class RegionViewData(val code: Long, val name: String) {
}
