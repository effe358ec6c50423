/*
 * Describes one bound device; the view model reads only the first list entry.
 */
package com.lorvavik.jx.module.service.model.bean.origin

class Device {

    var pic: String? = null
    var sn: String? = null
    var deviceModel: String? = null
    var deviceSign: String? = null

}
