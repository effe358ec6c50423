/*
 * One purchasable accessory, copied field by field into the display Part bean.
 */
package com.lorvavik.jx.module.service.model.bean.origin

class Part {

    var id: String? = null
    var name: String? = null
    var pic: String? = null
    var url: String? = null
}
