/*
 * Plain holder for an image id, name, platform code and click callback.
 */
package com.lorvavik.phone.common.share.entity

class ShareItemEntity {
    var img: Int = 0
    var name: String? = null
    var platform:Int = 0
    var onItemClick: ((clickFlag:Int) -> Unit) = {}
}
